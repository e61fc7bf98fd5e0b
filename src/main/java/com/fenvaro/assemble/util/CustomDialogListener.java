/*
 * Receives the button view clicked in CustomDialog, after the dialog has been dismissed.
 */
package com.fenvaro.assemble.util;

import android.view.View;

public interface CustomDialogListener {
    void OnClick(View v);
}
