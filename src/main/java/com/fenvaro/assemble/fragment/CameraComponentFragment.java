package com.fenvaro.assemble.fragment;

import android.app.Activity;
import android.content.Intent;

import com.fenvaro.assemble.activity.ShareActivity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * Opens the SDK's camera; the photo taken goes to ShareActivity.
 */
public class CameraComponentFragment implements TuSdkComponent.TuSdkComponentDelegate {

    public void showSample(Activity activity) {
        TuSdkGeeV1.cameraCommponent(activity, this).showComponent();
    }

    // A null result means the camera was closed without a photo
    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
        if (result != null && error == null) {
            Intent intent = new Intent(lastFragment.getActivity(), ShareActivity.class);
            intent.putExtra("file", result.imageSqlInfo.path);
            lastFragment.getActivity().startActivity(intent);
        }
    }
}
