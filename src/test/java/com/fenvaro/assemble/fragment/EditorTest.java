/*
 * Robolectric tests of the editor and camera screens reached from the home tiles: which fragment a
 * tile opens, skin presets after detection, before/after comparison, sharing the result as a JPEG,
 * and the interstitial on leaving. setUp builds MainActivity with storage and camera granted and a
 * fresh AdUtils singleton. next skips started intents until it reaches the one for a given class,
 * and open builds that TuComponentActivity and runs its posted work.
 */
package com.fenvaro.assemble.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.fenvaro.assemble.TestMedia;
import com.fenvaro.assemble.activity.MainActivity;
import com.fenvaro.assemble.activity.ShareActivity;
import com.fenvaro.assemble.util.AdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.activity.TuComponentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import selfie.app.camera.R;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Home activity whose started-activity queue supplies the editor and share intents.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Nulls the static adUtils field by reflection, so each test gets a new AdUtils with no ad
        // state left over from earlier tests.
        Field adUtils = AdUtils.class.getDeclaredField("adUtils");
        adUtils.setAccessible(true);
        adUtils.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowChoreographer.setPaused(true); // the home animations never end
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Intent next(Class<?> cls) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(cls.getName())) intent = shadowOf(main).getNextStartedActivity();
        return intent;
    }

    private TuComponentActivity open() {
        TuComponentActivity screen = Robolectric.buildActivity(TuComponentActivity.class, next(TuComponentActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    // A tool tile, then the photo picked: the editor's front screen
    private Fragment openEditor(int tile) {
        main.findViewById(tile).performClick();
        // Calls the picked-photo entry directly rather than passing through a pick screen.
        main.gotoAdobeImageEditor(TestMedia.addPhoto(main, Color.RED, 1000));
        return open().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void assertSharedJpeg() throws Exception {
        try (DataInputStream in = new DataInputStream(new FileInputStream(next(ShareActivity.class).getStringExtra("file")))) {
            // JPEG files begin with the SOI marker 0xFFD8, read here as the first big-endian
            // unsigned short.
            assertEquals(0xFFD8, in.readUnsignedShort());
        }
    }

    @Test
    public void filterTileOpensTheFilterScreen() {
        assertTrue(openEditor(R.id.filters_rela) instanceof MyEditFilterFragment);
    }

    @Test
    public void skinTilesApplyTheirPresetsAfterDetection() {
        int[][] cases = {{R.id.fair_line, 35, View.GONE}, {R.id.facellft_rela, 5, View.VISIBLE}}; // tile, action, slider
        for (int[] c : cases) {
            TuEditSkinNewFragment skin = (TuEditSkinNewFragment) openEditor(c[0]);
            View actions = skin.getViewById(R.id.lsq_actions);
            // The action view tagged with the preset's number must be selected, and the slider
            // must start at 50; fair_line hides the slider and facellft_rela shows it.
            assertTrue(actions.findViewWithTag(c[1]).isSelected());
            assertEquals(c[2], skin.getConfigView().getVisibility());
            assertEquals(50, ((SeekBar) skin.getConfigView()).getProgress());
            // Each action is one sixth of the screen width, e.g. a 1080 px wide screen gives 180
            // px.
            assertEquals(main.getResources().getDisplayMetrics().widthPixels / 6, actions.findViewWithTag(0).getLayoutParams().width);
        }
    }

    @Test
    public void compareThenDoneShares_leavingShowsTheInterstitial() throws Exception {
        TuComponentActivity editor = (TuComponentActivity) openEditor(R.id.edit_line).getActivity();
        View compare = editor.findViewById(R.id.line_compare), image = editor.findViewById(R.id.lsq_imageView),
                original = editor.findViewById(R.id.zhe_imageView);
        // Holding compare shows the original image in place of the edited one, and releasing swaps
        // them back.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.VISIBLE, original.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, original.getVisibility());

        // Done writes a shared JPEG and finishes without an interstitial, while leaving with back
        // afterwards shows one.
        editor.findViewById(R.id.lsq_doneButton).performClick();
        assertSharedJpeg();
        assertTrue(editor.isFinishing());
        assertFalse(AdUtils.getInstance(main).isInterstitialAdShowing());

        editor = (TuComponentActivity) openEditor(R.id.edit_line).getActivity();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertTrue(AdUtils.getInstance(main).isInterstitialAdShowing());
    }

    @Test
    public void cameraButtonEndsInShareWithAPhoto() throws Exception {
        // The camera button opens a TuComponentActivity directly, and its done button also ends in
        // a shared JPEG.
        main.findViewById(R.id.autod_img).performClick();
        TuComponentActivity camera = open();
        camera.findViewById(R.id.lsq_doneButton).performClick();
        assertSharedJpeg();
        assertTrue(camera.isFinishing());
    }
}
