/*
 * Wraps one Google Mobile Ads interstitial behind a single shared instance. loadInterstitialAd
 * creates and requests the ad, and isInterstitialReady and showInterstitialAd check and display
 * it. The close listener clears the showing flag and fires the one registered AdCloseCallback, so
 * callers register it before showing in order to learn when the ad is dismissed.
 */
package com.fenvaro.assemble.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import selfie.app.camera.R;

public class AdUtils {

    Context context;
    InterstitialAd interstitialAd;
    boolean interstitialAdShowing = false;
    AdCloseCallback callback;

    private static AdUtils adUtils;

    /**
     * The instance is created lazily on the first call. The context passed then is the one kept,
     * and later callers' contexts are ignored.
     */
    public static AdUtils getInstance(Context context) {
        if (adUtils == null) {
            adUtils = new AdUtils(context);
        }
        return adUtils;
    }

    public AdUtils(Context context) {

        // The Mobile Ads SDK is initialized with the resource app id before any ad is built. Only
        // the application context is stored, so the instance holds no activity.
        MobileAds.initialize(context, context.getString(R.string.admob_app_id));

        this.context = context.getApplicationContext();
    }

    /**
     * Holds one callback at a time: a new one replaces the old. After removal, closing the ad
     * notifies no one.
     */
    public void setAdCloseCallback(AdCloseCallback callback) {
        this.callback = callback;
    }

    public void removeAdCloseCallback() {
        this.callback = null;
    }

    public boolean isInterstitialAdShowing() {
        return interstitialAdShowing;
    }

    public void loadInterstitialAd() {
        // The ad object and its close listener are built once and reused on every later call.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.admobs_interstitialAd_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAdShowing = false;
                    if (callback != null) {
                        callback.callback();
                    }
                }
            });
        }
        // A request is sent whenever none is in flight, which includes after an ad has already
        // loaded.
        if (!interstitialAd.isLoading()) {
            AdRequest request = new AdRequest.Builder().addTestDevice("01226B5B64B65B04A76292A01D86615A").build();
            interstitialAd.loadAd(request);
        }
    }

    public boolean isInterstitialReady() {
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isLoaded();
    }

    /**
     * Returns false when no ad exists or none has loaded yet, leaving the caller to move on by
     * itself. interstitialAdShowing stays true until onAdClosed resets it.
     */
    public boolean showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAdShowing = true;
            return true;
        }
        return false;
    }

    public interface AdCloseCallback{
        void callback();
    }
}
