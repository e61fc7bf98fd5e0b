// Stand-in for the image-editing SDK (no registry serves it): camera support check.
package org.lasque.tusdk.core.utils.hardware;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import selfie.app.camera.R;

public class CameraHelper {
    // True, after an alert, when the device has no camera
    public static boolean showAlertIfNotSupportCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) return false;
        new AlertDialog.Builder(context).setMessage(R.string.lsq_no_camera)
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
