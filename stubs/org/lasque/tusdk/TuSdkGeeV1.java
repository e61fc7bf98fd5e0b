// Stand-in for the image-editing SDK (no registry serves it): opens its components.
package org.lasque.tusdk;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuSdkGeeV1 {
    public static TuEditMultipleComponent editMultipleCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, delegate);
    }

    public static TuSdkComponent cameraCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuSdkComponent(activity, delegate) {
            @Override
            public Fragment rootFragment() {
                return new TuCameraFragment();
            }
        };
    }
}
