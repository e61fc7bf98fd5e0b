package com.fenvaro.assemble.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import selfie.app.camera.R;

// The pull-to-refresh header: one line telling the user to pull to open the camera.
public class CustomHeader extends TextView {

    public CustomHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.pull_to_camera);
    }
}
