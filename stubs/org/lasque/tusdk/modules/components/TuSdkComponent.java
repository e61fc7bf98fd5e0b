// Stand-in for the image-editing SDK (no registry serves it): a component shown in TuComponentActivity.
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuComponentActivity;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class TuSdkComponent {
    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    // The component the next TuComponentActivity shows (its delegate is an object, no Intent extra)
    public static TuSdkComponent current;
    protected final Activity activity;
    private final TuSdkComponentDelegate delegate;
    public Bitmap image;
    protected boolean autoDismiss = true;

    protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public abstract Fragment rootFragment();

    public void showComponent() {
        current = this;
        activity.startActivity(new Intent(activity, TuComponentActivity.class));
    }

    // Reports to the delegate, then closes the screen (always when cancelled: null result)
    public void finish(TuSdkResult result, TuFragment last) {
        delegate.onComponentFinished(result, null, last);
        if (result == null || autoDismiss) last.getActivity().finish();
    }

    // Saves the image as a JPEG in the app's pictures folder and finishes with it
    public void finishWithImage(TuFragment last) {
        File dir = last.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        finish(new TuSdkResult(saveJpeg(image, new File(dir, "lsq_" + System.currentTimeMillis() + ".jpg"))), last);
    }

    public static String saveJpeg(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
