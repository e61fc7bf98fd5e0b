/*
 * Robolectric tests that follow home-screen tiles through the photo screens: picking the newest
 * photo into the editor, the album's newest-first order, and a two-photo collage handed to the
 * share screen. They also cover the share intent with its missing-file case, and EXIF rotation.
 * Photos come from TestMedia. tap lazily builds one MainActivity per test and returns what each
 * tile click starts, which a test then opens with open or hands back as a result.
 */
package com.fenvaro.assemble.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.fenvaro.assemble.Mango;
import com.fenvaro.assemble.TestMedia;
import com.fenvaro.assemble.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import picture.image.photo.gallery.folder.models.MediaItem;

import selfie.app.camera.R;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first tap of a test; JUnit makes a new instance for each test, so each test
     * gets its own activity.
     */
    private MainActivity main;

    // Taps a home tile (storage allowed) and returns the screen it starts.
    private Intent tap(int id) {
        if (main == null) {
            // Clears the stored path, so the polling in editTilePicksNewestPhotoIntoEditor waits
            // for a fresh one.
            Mango.setPath(null);
            ShadowChoreographer.setPaused(true); // frames only as the clock moves: home's animations never end
            shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the work posted during launch before draining the activities that work started.
            shadowOf(Looper.getMainLooper()).idle();
            while (shadowOf(main).getNextStartedActivity() != null) ; // drop what launch started
        }
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent tapPhotos(PhotoGridActivity screen, int... positions) {
        GridView grid = screen.findViewById(R.id.gallery_grid);
        // Each click passes the child view at position p, with p as both position and id; the
        // returned intent is whatever result the screen has set by then.
        for (int p : positions) grid.performItemClick(grid.getChildAt(p), p, p);
        return shadowOf(screen).getResultIntent();
    }

    private String path(Uri uri) {
        // Expected paths go through the activity's own uri-to-path lookup, so they match what the
        // app resolves.
        return MainActivity.getRealFilePath(app, uri);
    }

    @Test
    public void editTilePicksNewestPhotoIntoEditor() throws Exception {
        TestMedia.addPhoto(app, Color.RED, 1000);
        Uri newest = TestMedia.addPhoto(app, Color.BLUE, 2000);
        Intent pick = tap(R.id.filters_rela);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Position 0 must be the newest photo, since the picked uri is compared with the one taken
        // at 2000.
        Intent picked = tapPhotos(open(CCGalleryPickActivity.class, pick), 0);
        assertEquals(newest, picked.getData());

        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        // Waits up to 100 rounds, each 10 ms of real sleep plus 50 ms of main-looper clock, i.e.
        // about 1 s real and 5 s simulated, for the background thread to set the path.
        for (int i = 0; i < 100 && Mango.getPath() == null; i++) { // the result goes through a thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(path(newest), Mango.getPath());
        assertEquals("org.lasque.tusdk.impl.activity.TuComponentActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumListsPhotosNewestFirst() {
        // The photos are added out of order (2000, 3000, 1000), so the expected order can only
        // come from date taken, not from insertion.
        Uri middle = TestMedia.addPhoto(app, Color.RED, 2000);
        Uri newest = TestMedia.addPhoto(app, Color.GREEN, 3000);
        Uri oldest = TestMedia.addPhoto(app, Color.BLUE, 1000);
        GridView grid = open(CCGalleryDetailActivity.class, tap(R.id.album)).findViewById(R.id.gallery_grid);
        Uri[] expected = {newest, middle, oldest};
        assertEquals(3, grid.getCount());
        for (int i = 0; i < 3; i++) assertEquals(path(expected[i]), ((MediaItem) grid.getItemAtPosition(i)).getFilePath());
    }

    @Test
    public void collageOfTwoPhotosOpensShareWithOneImageOfBoth() {
        TestMedia.addPhoto(app, Color.RED, 1000);
        TestMedia.addPhoto(app, Color.BLUE, 2000);
        Intent gridPick = tap(R.id.assemble);
        GridPickActivity picker = open(GridPickActivity.class, gridPick);
        tapPhotos(picker, 0, 1);
        picker.findViewById(R.id.gallery_done).performClick();
        // Results are handed back by hand: the picker's result makes main start the collage
        // screen, and that screen's result makes main start the share screen.
        shadowOf(main).receiveResult(gridPick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent collage = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(collage, Activity.RESULT_OK, shadowOf(open(CCGGridActivity.class, collage)).getResultIntent());

        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap image = BitmapFactory.decodeFile(share.getStringExtra("file"));
        assertEquals("1200x600", image.getWidth() + "x" + image.getHeight()); // two 600 px cells
        int left = image.getPixel(300, 300), right = image.getPixel(900, 300); // newest (blue) first
        // The samples sit at each cell's centre, (300, 300) on the left and (900, 300) on the
        // right; the thresholds allow for small colour shifts.
        assertTrue(Color.blue(left) > 200 && Color.red(left) < 50 && Color.red(right) > 200 && Color.blue(right) < 50);
    }

    @Test
    public void shareSendsTheImageAndClosesOnMissingFile() {
        String file = path(TestMedia.addPhoto(app, Color.RED, 1000));
        ShareActivity share = open(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("file", file));
        share.findViewById(R.id.share_send).performClick();

        // The started activity wraps the send intent in EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/jpeg", send.getAction() + " " + send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The stream uri is the FileProvider authority, then the root path name, then the absolute
        // file path.
        assertEquals("content://selfie.app.camera.fileprovider/root" + file, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // A nonexistent file makes the share screen finish at once and show the another toast.
        share = open(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("file", "/none.jpg"));
        assertTrue(share.isFinishing());
        assertEquals(app.getString(R.string.another), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exifRotationOf90And270IsUndone() throws Exception {
        Bitmap sideways = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        String file = path(TestMedia.addPhoto(app, Color.RED, 1000));
        assertEquals(0, BitmapUtil.getBitmapDegree(file));
        for (int degree : new int[]{90, 270}) {
            ExifInterface exif = new ExifInterface(file);
            // EXIF orientation 6 means rotate 90° clockwise and 8 means rotate 270°, and
            // getBitmapDegree must read these back.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, degree == 90 ? "6" : "8");
            exif.saveAttributes();
            assertEquals(degree, BitmapUtil.getBitmapDegree(file));
            Bitmap upright = BitmapUtil.rotateBitmapByDegree(sideways, degree);
            // A 40x30 bitmap turned by 90 or 270 degrees becomes 30x40.
            assertEquals("30x40", upright.getWidth() + "x" + upright.getHeight());
        }
    }
}
