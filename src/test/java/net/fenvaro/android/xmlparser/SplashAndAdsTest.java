/*
 * Checks, under Robolectric, when the splash screen and the home screen show interstitial ads and
 * which screen each path opens next. Each test first clears two ad singletons, then starts the
 * splash with `launch()`. It then advances the main looper clock with `idleMainLooper` so that
 * posted and delayed work runs, including the stub ad loads and closes. Results are read from the
 * stub ads' loaded flags and from the next activity each screen started.
 */
package net.fenvaro.android.xmlparser;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.fenvaro.assemble.activity.LaunchActivity;
import com.fenvaro.assemble.activity.MainActivity;
import com.fenvaro.assemble.util.AdUtils;

import net.fenvaro.android.xmlparser.ads.AdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;

import selfie.app.camera.R;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashAndAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetSingletons() throws Exception {
        // Static fields outlive a single test, so an instance left by an earlier test would carry
        // that test's ad state and context into the next one.
        for (Field field : new Field[]{AdUtils.class.getDeclaredField("adUtils"),
                AdHelper.class.getDeclaredField("sInstance")}) {
            field.setAccessible(true);
            // The null receiver works because both fields are static.
            field.set(null, null);
        }
    }

    // Started as the launcher starts it.
    private static ActivityController<LaunchActivity> launch() {
        // `setup()` runs create, start, resume and visible in one step.
        return Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /**
     * `getNextStartedActivity` takes the intent off a queue, so call this once per started screen.
     */
    private static void assertOpenedMain(Activity splash) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsAdUtilsAdAfterItsWaitThenOpensMain() {
        // With the flag false, the splash takes its timed ad path; with it true, it waits on the
        // consent screen, as `start()` shows.
        PromotionSDK.setSplashShowAgain(app, false); // consent was given at an earlier launch
        long created = SystemClock.uptimeMillis(); // setup() moves the clock on a little
        LaunchActivity splash = launch().get();
        // This puts the clock at 990 ms after the point just before launch, whatever `setup()`
        // used. If `setup()` took 5 ms, the looper idles 985 ms. The ad must be shown and main
        // opened by 1090 ms but not by 990 ms.
        idleMainLooper(created + 990 - SystemClock.uptimeMillis(), MILLISECONDS);
        // The stub load has run by now, but the wait has not ended, so the ad is not yet shown.
        assertTrue(AdUtils.getInstance(splash).isInterstitialReady());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleMainLooper(100, MILLISECONDS);
        assertFalse(AdUtils.getInstance(splash).isInterstitialReady()); // shown, so used up
        assertOpenedMain(splash);
    }

    @Test
    public void splashLeftBeforeItsWaitOpensNothing() {
        PromotionSDK.setSplashShowAgain(app, false);
        ActivityController<LaunchActivity> splash = launch();
        // The splash is destroyed before its wait ends. Idling 2000 ms, well past the 1090 ms
        // bound, proves the delayed step opens nothing for a dead splash.
        splash.pause().stop().destroy();
        idleMainLooper(2000, MILLISECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void privacyRowTogglesBoxWhichEnablesAndRecoloursStart() {
        LaunchActivity splash = launch().get();
        Button start = splash.findViewById(R.id.btn_start);
        assertFalse(start.isEnabled());
        // The first click checks the box and the second unchecks it. The enabled state and text
        // colour follow each click.
        for (boolean checked : new boolean[]{true, false}) {
            splash.findViewById(R.id.ll_privacy).performClick();
            assertEquals(checked, start.isEnabled());
            assertEquals(ContextCompat.getColor(app, checked ? R.color.splashButtonTextColor
                    : R.color.splashButtonDisableTextColor), start.getCurrentTextColor());
        }
    }

    @Test
    public void privacyLinkOpensPrivacyActivityWhichLoadsTheUrl() {
        LaunchActivity splash = launch().get();
        splash.findViewById(R.id.tv_privacy_policy).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        // This assumes the WebView is the first child of the content frame.
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(next.getStringExtra("privacy_url"), shadowOf(page).getLastLoadedUrl());
    }

    // Consent, then Start: it shows the loaded AdHelper ad.
    private LaunchActivity start(boolean granted) {
        // Permissions must be granted before launch so that the splash sees them from creation.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
        LaunchActivity splash = launch().get();
        assertTrue(AdHelper.getInstance().isInterstitialAdLoaded());
        // 2000 ms is well past the timed path's 1090 ms.
        idleMainLooper(2000, MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity()); // the consent screen waits for Start
        splash.findViewById(R.id.ll_privacy).performClick();
        splash.findViewById(R.id.btn_start).performClick();
        assertFalse(PromotionSDK.isSplashShowAgain(splash));
        // The stub's `show()` clears the loaded flag, so false means Start showed the ad.
        assertFalse(AdHelper.getInstance().isInterstitialAdLoaded());
        return splash;
    }

    @Test
    public void startWithoutPermissionsOpensMainWhenAdCloses() {
        LaunchActivity splash = start(false);
        // Without permissions, main waits for the ad's close, which the stub posts rather than
        // runs.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Runs the posted `onAdClosed`.
        idleMainLooper();
        assertOpenedMain(splash);
    }

    @Test
    public void startWithPermissionsOpensMainAtOnce() {
        assertOpenedMain(start(true));
    }

    @Test
    public void tilesShowAdHelperAdOnEveryFourthTapAndNoneWhenAdsRemoved() {
        LaunchActivity splash = start(true);
        // Frames only as the clock moves: home's animations never end.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idleMainLooper(100, MILLISECONDS);
        for (int tap = 1; tap <= 8; tap++) {
            main.findViewById(R.id.line_setting).performClick();
            // Taps 1–3 leave the ad loaded. Tap 4 shows it, and so does tap 8.
            assertEquals(tap % 4 != 0, AdHelper.getInstance().isInterstitialAdLoaded());
            idleMainLooper(100, MILLISECONDS); // a closed ad loads again
        }
        // `commit()` writes at once, so the next click already sees the flag.
        app.getSharedPreferences("promotion_sdk", 0).edit().putBoolean("remove_ads", true).commit();
        // Four taps are enough to reach a fourth tap, which would show an ad if ads were still on.
        for (int tap = 1; tap <= 4; tap++) {
            main.findViewById(R.id.line_setting).performClick();
        }
        assertTrue(AdHelper.getInstance().isInterstitialAdLoaded());
    }
}
