/*
 * Shows a switch bound to the "Camera_Mode" setting kept by TuApplication and writes each change
 * back at once.
 */
package com.fenvaro.assemble.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;

import com.fenvaro.assemble.TuApplication;

import selfie.app.camera.R;

// Settings: the Camera_Mode switch (open the camera at launch).
public class SettingCameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_camera);
        SwitchCompat cameraMode = findViewById(R.id.switch_camera_mode);
        // The stored value is applied before the listener is attached, so restoring it does not
        // write it back.
        cameraMode.setChecked(TuApplication.me().getGrid("Camera_Mode"));
        cameraMode.setOnCheckedChangeListener((button, checked) -> TuApplication.me().setGrid("Camera_Mode", checked));
    }
}
