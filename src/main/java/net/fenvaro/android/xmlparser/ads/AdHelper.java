/*
 * Keeps one lazily created singleton around a single interstitial. createInterstitialAd stores the
 * fallback id and options, then loads the high id, and a failed high load rebuilds once on the
 * other id. Of the two show methods, one counts calls and shows at most once per showInterval
 * calls; the other shows whenever an ad is loaded and reports the close to a callback.
 */
package net.fenvaro.android.xmlparser.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** The app's one interstitial: loaded on the high id, or on the other id when that fails. */
public class AdHelper {
    private static AdHelper sInstance;
    private InterstitialAd mAd;
    private OnAdCallback mCallback;
    private String mId;
    private int mInterval;
    // Calls of showInterstitialAd() left until one may show; at first the next call may.
    private int mCallsLeft;
    private boolean mReload, mDebug;

    public static AdHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AdHelper();
        }
        return sInstance;
    }

    public void createInterstitialAd(Activity activity, String highId, String id, int showInterval,
            boolean reload, boolean debug) {
        mId = id;
        mInterval = showInterval;
        mReload = reload;
        mDebug = debug;
        // Using the application context keeps the ad from holding on to the activity.
        build(activity.getApplicationContext(), highId, true);
    }

    private void build(final Context context, String unitId, final boolean high) {
        mAd = new InterstitialAd(context);
        mAd.setAdUnitId(unitId);
        mAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only a failure on the high id falls back; a failure on the other id leaves the
                // ad unloaded.
                if (high) {
                    build(context, mId, false);
                }
            }

            @Override
            public void onAdClosed() {
                // The callback is cleared before the reload, so it runs once per show.
                OnAdCallback callback = mCallback;
                mCallback = null;
                if (mReload) {
                    load();
                }
                if (callback != null) {
                    callback.onInterstitialAdClosed();
                }
            }
        });
        load();
    }

    private void load() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (mDebug) {
            builder.addTestDevice("01226B5B64B65B04A76292A01D86615A");
        }
        mAd.loadAd(builder.build());
    }

    public boolean isInterstitialAdLoaded() {
        return mAd != null && mAd.isLoaded();
    }

    public boolean showInterstitialAd() {
        // With interval 3, a show sets the count to 3. The next calls take it to 2 and 1 and
        // return false, and the third reaches 0 and may show. Once the count is 0 or below, every
        // call tries again until a loaded ad shows.
        if (--mCallsLeft > 0 || !isInterstitialAdLoaded()) {
            return false;
        }
        mCallsLeft = mInterval;
        mAd.show();
        return true;
    }

    /**
     * This form neither checks nor resets the countdown.
     */
    public boolean showInterstitialAd(OnAdCallback callback) {
        if (!isInterstitialAdLoaded()) {
            return false;
        }
        mCallback = callback;
        mAd.show();
        return true;
    }

    public void setIsLaunchAdShowed(boolean showed) {
        if (showed) {
            // A launch ad counts as a show, which restarts the countdown.
            mCallsLeft = mInterval;
        }
    }
}
