// Stand-in for the image-editing SDK (no registry serves it): the camera screen; no camera, so a plain frame.
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.impl.activity.TuFragment;

import selfie.app.camera.R;

public class TuCameraFragment extends TuFragment {
    @Override
    protected void loadView(ViewGroup view) {
        TuSdkContext.TuSdkSize size = TuSdkContext.getDisplaySize();
        getComponent().image = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.RGB_565);
        getComponent().image.eraseColor(Color.GRAY);
        super.loadView(view);
        ((Button) getViewById(R.id.lsq_doneButton)).setText(R.string.lsq_shoot);
    }

    // The shutter: the photo is saved and handed to the delegate
    @Override
    protected void onDone() {
        getComponent().finishWithImage(this);
    }
}
