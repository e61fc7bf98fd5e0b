/*
 * Configures the base launch activity before MainActivity opens: the permissions to request, the
 * interstitial id, and the stored remove-ads flag it reports through isEnterWithoutAds.
 */
package com.fenvaro.assemble.activity;

import android.Manifest;

import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

import selfie.app.camera.R;

/** The launcher: the splash, then MainActivity. */
public class LaunchActivity extends AbstractLaunchActivity {
    @Override
    protected Class getActivityClass() {
        return MainActivity.class;
    }

    @Override
    protected void initParams() {
        mAdsId = getString(R.string.admobs_interstitialAd_id);
        // The high and normal interstitial ids are the same.
        mHighAdsId = mAdsId;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    @Override
    protected boolean isEnterWithoutAds() {
        // True once the "remove_ads" flag has been stored.
        return PromotionSDK.isRemoveAds(this);
    }

    @Override
    protected boolean isDebug() {
        return false;
    }
}
