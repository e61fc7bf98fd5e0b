/*
 * Fills a themed dialog with an icon, a title, a message and two button labels, and routes both
 * buttons through one click handler.
 */
package com.fenvaro.assemble.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import selfie.app.camera.R;

// Permission dialog; a tap on either button dismisses it and is reported to the listener.
public class CustomDialog extends Dialog implements View.OnClickListener {

    private final CustomDialogListener listener;

    public CustomDialog(Context context, int themeResId, String cancel, String hint, String permission,
                        String apply, int iconResId, CustomDialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
        setContentView(R.layout.dialog_custom);
        ((ImageView) findViewById(R.id.dialog_icon)).setImageResource(iconResId);
        ((TextView) findViewById(R.id.dialog_title)).setText(hint);
        ((TextView) findViewById(R.id.dialog_message)).setText(permission);
        ((TextView) findViewById(R.id.positiveButton)).setText(cancel);
        ((TextView) findViewById(R.id.negativeButton)).setText(apply);
        // The "cancel" label sits on positiveButton and the "apply" label on negativeButton; the
        // listener tells them apart by the clicked view.
        findViewById(R.id.positiveButton).setOnClickListener(this);
        findViewById(R.id.negativeButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, then the listener gets the clicked view; a null listener
        // fails here.
        dismiss();
        listener.OnClick(v);
    }
}
