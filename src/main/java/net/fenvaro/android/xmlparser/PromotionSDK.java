package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The app's promotion helper: the splash flags, the promoted-app list and the dialogs built on it.
 */
public class PromotionSDK {
    private static final String PREFS = "promotion_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isSplashShowAgain(Context context) {
        return prefs(context).getBoolean("splash_show_again", true);
    }

    public static void setSplashShowAgain(Context context, boolean showAgain) {
        prefs(context).edit().putBoolean("splash_show_again", showAgain).apply();
    }

    /** The "ads removed" purchase. Nothing in the app sells it, so it stays false. */
    public static boolean isRemoveAds(Context context) {
        return prefs(context).getBoolean("remove_ads", false);
    }

    // TODO(issue 7): filled by the promotion work.
    public static void prepareAd(Activity activity) {
    }

    public static void InitAppInfoList(ArrayList<GiftEntity> list) {
    }

    public static void createStartUpDialog(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDes() {
    }

    public static boolean isExitAdShowed() {
        return false;
    }

    public static void exitWithProgress(Activity activity) {
    }

    public static void exitWithRate(Activity activity) {
    }

    public static void preloadUnifiedNativeAd2(Context context, String adUnitId) {
    }
}
