/*
 * Keeps the promotion state in static fields shared by all callers: the splash and remove-ads
 * flags in the "promotion_sdk" preferences, the promoted-app list, every dialog it shows and the
 * last preloaded native ad. prepareAd fetches and parses the app XML on a worker thread and hands
 * the list back on the main thread. The list becomes the shared one only through InitAppInfoList,
 * and the start-up dialog and GiftActivity read it from there. Shown dialogs stay tracked until
 * onDes dismisses them all.
 */
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import net.fenvaro.android.xmlparser.ads.AdHelper;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import selfie.app.camera.R;

/**
 * The app's promotion helper: the splash flags, the promoted-app list and the dialogs built on it.
 */
public class PromotionSDK {
    private static final String PREFS = "promotion_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isSplashShowAgain(Context context) {
        // Defaults to true when never set.
        return prefs(context).getBoolean("splash_show_again", true);
    }

    public static void setSplashShowAgain(Context context, boolean showAgain) {
        prefs(context).edit().putBoolean("splash_show_again", showAgain).apply();
    }

    /** The "ads removed" purchase. Nothing in the app sells it, so it stays false. */
    public static boolean isRemoveAds(Context context) {
        return prefs(context).getBoolean("remove_ads", false);
    }

    private static final String TAG = "PromotionSDK";
    /**
     * Package-private so GiftActivity can read it; InitAppInfoList replaces it rather than copying
     * into it.
     */
    static ArrayList<GiftEntity> apps = new ArrayList<>();
    /**
     * Every dialog this class shows is kept here so that onDes can dismiss them together.
     */
    private static final ArrayList<Dialog> dialogs = new ArrayList<>();
    private static Activity front; // for the SDK's dialogs
    private static boolean startUpDialogShown;
    private static boolean exitAdShowed;
    private static UnifiedNativeAd nativeAd;

    /** Loads the promoted apps off the main thread; a LoadAppInfoListener activity gets them. */
    public static void prepareAd(final Activity activity) {
        final String url = activity.getString(R.string.promotion_url);
        final Handler main = new Handler(Looper.getMainLooper());
        // The network read runs off the main thread, and the result is posted back because the
        // listener works on the activity. A failure is only logged, and the listener is then never
        // called.
        new Thread(() -> {
            try {
                final ArrayList<GiftEntity> list = load(url);
                main.post(() -> {
                    // An activity that does not implement the listener gets nothing.
                    if (activity instanceof LoadAppInfoListener) {
                        ((LoadAppInfoListener) activity).onAppInfoLoaded(list);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "promoted apps not loaded from " + url, e);
            }
        }).start();
    }

    // <apps><app><name/><package/><icon/><url/></app>...</apps>
    private static ArrayList<GiftEntity> load(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            ArrayList<GiftEntity> list = new ArrayList<>();
            GiftEntity app = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Events other than start tags map to an empty tag, so only start tags match; tags
                // are matched by name at any depth.
                String tag = event == XmlPullParser.START_TAG ? parser.getName() : "";
                if (tag.equals("app")) {
                    // Each app element starts a new entry, and the child tags after it fill the
                    // latest one.
                    list.add(app = new GiftEntity());
                } else if (tag.equals("name")) {
                    // nextText reads the element's text and moves the parser to its end tag.
                    app.name = parser.nextText();
                } else if (tag.equals("package")) {
                    app.packageName = parser.nextText();
                } else if (tag.equals("icon")) {
                    app.iconUrl = parser.nextText();
                } else if (tag.equals("url")) {
                    app.url = parser.nextText();
                }
            }
            return list;
        }
    }

    public static void InitAppInfoList(ArrayList<GiftEntity> list) {
        apps = list;
    }

    /** Once in a process: recommends the first kept app not installed. */
    public static void createStartUpDialog(final Activity activity) {
        // The flag is set only when a dialog is shown, so if every listed app is installed, later
        // calls check again.
        if (startUpDialogShown) {
            return;
        }
        for (final GiftEntity app : apps) {
            try {
                // getPackageInfo throws for a package that is not installed, and that is what
                // picks the app to recommend.
                activity.getPackageManager().getPackageInfo(app.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                startUpDialogShown = true;
                dialogs.add(new AlertDialog.Builder(activity)
                        .setTitle(app.name)
                        .setMessage(R.string.promo_recommend)
                        .setPositiveButton(R.string.promo_install, (d, w) -> open(activity, app.url))
                        .setNegativeButton(R.string.promo_close, null)
                        .show());
                return;
            }
        }
    }

    public static void onResume(Activity activity) {
        front = activity;
    }

    public static void onDes() {
        // Dismissing here ties the tracked dialogs' lifetime to the caller's teardown.
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
        front = null;
    }

    public static boolean isExitAdShowed() {
        return exitAdShowed;
    }

    public static void exitWithProgress(Activity activity) {
        // Clearing the flag means the exit path after the ad runs once. The progress dialog is
        // tracked so onDes can dismiss it after finish.
        exitAdShowed = false;
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(activity.getString(R.string.progressDialog));
        progress.show();
        dialogs.add(progress);
        activity.finish();
    }

    public static void exitWithRate(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.promo_exit_title)
                .setPositiveButton(R.string.promo_rate,
                        (d, w) -> open(activity, "market://details?id=" + activity.getPackageName()))
                .setNegativeButton(R.string.promo_exit, (d, w) -> {
                    // After the ad, MainActivity.onResume calls exitWithProgress.
                    exitAdShowed = !isRemoveAds(activity) && AdHelper.getInstance().showInterstitialAd(null);
                    // With ads removed, or no interstitial loaded, the app exits at once instead
                    // of waiting for an ad to close.
                    if (!exitAdShowed) {
                        activity.finish();
                    }
                });
        // The headline appears only if a native ad finished loading before this dialog is built.
        if (nativeAd != null) {
            builder.setMessage(nativeAd.getHeadline());
        }
        dialogs.add(builder.show());
    }

    public static void preloadUnifiedNativeAd2(Context context, String adUnitId) {
        // Each successful load replaces the stored ad when it arrives; a failed load stores
        // nothing.
        new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(ad -> nativeAd = ad)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private static void open(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
