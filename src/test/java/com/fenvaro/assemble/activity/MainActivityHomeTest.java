/*
 * Robolectric tests of MainActivity's home screen: pull-to-refresh opening the camera, the status
 * strip fading on scroll, the dialog after a refused storage request, a refused camera request,
 * and the camera-mode setting carried to the next launch. Each test starts the activity through
 * start, which lays it out and drains the activities started at launch. It then drives the screen
 * with touches, clicks and permission results delivered the way the framework reports them.
 */
package com.fenvaro.assemble.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import selfie.app.camera.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityHomeTest {

    /**
     * READ is the permission whose refusal under request code 1 brings up the storage dialog.
     */
    private static final String CAMERA = "android.permission.CAMERA", READ = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Tests compare started intents' component class names against this camera screen.
     */
    private static final String CAMERA_SCREEN = "org.lasque.tusdk.impl.activity.TuComponentActivity";
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    @Before
    public void setUp() {
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the home animations never end
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(); // lays the screen out
        while (shadowOf(activity).getNextStartedActivity() != null) ; // drop what launch started
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Tests compare the result by identity, so a new request shows up as a different object even
     * when it asks for the same permission.
     */
    private static Object asked(Activity a) {
        return shadowOf(a).getLastRequestedPermission();
    }

    private static String nextScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Sends down at y=50, then move and up at 50+dy, at event times 0, 1 and 2 ms with x=100
     * throughout; e.g. dy=120 drags 120 px.
     */
    private static void pull(View v, float dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, i == 0 ? 50 : 50 + dy, 0));
    }

    // Delivers a refusal of a permission request as Android does.
    private static void refuse(MainActivity activity, int requestCode, String permission) {
        // The extras and the @android:requestPermissions: key match how the framework routes a
        // permission result, so the activity receives a denial in onRequestPermissionsResult.
        Intent refused = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, refused);
    }

    // Refuses the storage request (1), then taps a button of the dialog shown.
    private static void refuseAndTap(MainActivity activity, int button) {
        refuse(activity, 1, READ);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void pullPastHeaderOpensCameraOnceAndFinishRefreshResets() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        MainActivity activity = start();
        View refresh = activity.findViewById(R.id.goRefreshlayout), content = activity.findViewById(R.id.nac_root);
        // The header is 60 dp in pixels: at density 2 that is 120 px, so the first pull of 60 px
        // stays below it and the second, of 240 px, passes it.
        float header = 60 * activity.getResources().getDisplayMetrics().density;

        pull(refresh, header / 2);
        idle();
        assertEquals(0f, content.getTranslationY(), 0f);
        assertNull(nextScreen(activity));

        pull(refresh, header * 2);
        assertEquals(header, content.getTranslationY(), 1f); // held while refreshing
        idle();
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(CAMERA_SCREEN, nextScreen(activity));
        // Only one camera screen is started for a single pull.
        assertNull(nextScreen(activity));
    }

    @Test
    public void scrollingFadesTheStatusStrip() {
        MainActivity activity = start();
        View strip = activity.findViewById(R.id.nac_layout), scroll = activity.findViewById(R.id.nac_root);
        // The fade is checked at half of dpToPx(100): alpha is 0.5 there with the strip still
        // visible, and the strip is gone once the view is scrolled back to 10 px.
        scroll.scrollTo(0, MainActivity.dpToPx(100) / 2);
        assertEquals(0.5f, strip.getAlpha(), 0.02f);
        assertEquals(View.VISIBLE, strip.getVisibility());
        scroll.scrollTo(0, 10);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void refusedStorageDialogAsksAgainOpensSettingsOrFinishes() {
        // While a rationale may be shown, the negative button issues a new request, seen as a
        // changed last request.
        shadowOf(pm).setShouldShowRequestPermissionRationale(READ, true);
        MainActivity activity = start();
        Object before = asked(activity);
        refuseAndTap(activity, R.id.negativeButton);
        assertNotSame(before, asked(activity));

        shadowOf(pm).setShouldShowRequestPermissionRationale(READ, false); // never ask again
        refuseAndTap(activity, R.id.negativeButton);
        // Without the rationale, the negative button closes the dialog and opens this app's
        // details in Settings.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:selfie.app.camera", settings.getDataString());
        before = asked(activity);
        // Returning from Settings, even with a cancelled result, makes the activity ask again.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotSame(before, asked(activity));

        refuseAndTap(activity, R.id.positiveButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCameraOpensNoCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ); // no storage request pending
        MainActivity activity = start();
        activity.findViewById(R.id.autod_img).performClick();
        assertEquals(CAMERA, shadowOf(activity).getNextStartedActivity() // the system's request
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // Request code 102 carries the camera request; its refusal shows a dialog and starts no
        // camera screen.
        refuse(activity, 102, CAMERA);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextScreen(activity));
    }

    @Test
    public void cameraModeSwitchOpensCameraAtNextLaunch() {
        // Flipping the camera-mode switch on the settings screen makes a freshly built
        // MainActivity start the camera screen right away.
        Robolectric.buildActivity(SettingCameraActivity.class).setup().get()
                .findViewById(R.id.switch_camera_mode).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertEquals(CAMERA_SCREEN, nextScreen(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
