/*
 * Robolectric tests of the promotion features on MainActivity. They cover the app list fetched as
 * XML from a local HTTP server into GiftActivity, house ads read from firebase-database.json, the
 * exit dialog with its interstitial and store link, and the one-time startup recommendation. reset
 * clears the static state of PromotionSDK and AdHelper by reflection before each test, and
 * stopServer shuts the server down afterwards. Tests build activities through main and press
 * dialog buttons with click, which idles the looper after each press.
 */
package net.fenvaro.android.xmlparser;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvaro.assemble.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import net.fenvaro.android.xmlparser.ads.AdHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import promotion.PromotionServer;
import selfie.app.camera.R;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void reset() throws Exception {
        // Clears the app list, the startup-dialog flag, the native ad and the AdHelper singleton,
        // so no test sees another's state.
        PromotionSDK.apps = new ArrayList<>();
        set(PromotionSDK.class, "startUpDialogShown", false);
        set(PromotionSDK.class, "nativeAd", null);
        set(AdHelper.class, "sInstance", null);
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: home's animations never end
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Stops with no grace delay, freeing the port for the next test.
            server.stop(0);
        }
    }

    @Test
    public void servedAppsReachGiftActivityAndBadXmlLeavesNone() throws Exception {
        File xml = new File(app.getFilesDir(), "apps.xml");
        // The XML is truncated, so both loads fail to parse.
        write(xml, "<apps><app><name>One</name");
        // The server listens on the port taken from the promotion_url string, so the app's
        // requests reach it.
        server = PromotionServer.start(xml, Uri.parse(app.getString(R.string.promotion_url)).getPort());
        main();
        // onCreate loads twice: both fail, are logged and hand nothing.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("PromotionSDK").size() < 2; i++) {
            Thread.sleep(50);
        }
        idle();
        assertTrue(PromotionSDK.apps.isEmpty());

        write(xml, "<apps><app><name>One</name><package>p.one</package><icon>1.png</icon><url>https://s.test/1</url></app>"
                + "<app><name>Two</name><package>p.two</package><icon>2.png</icon><url>https://s.test/2</url></app></apps>");
        MainActivity main = main().get();
        // Uses the same polling bound, this time idling the looper so results posted to the main
        // thread get applied.
        for (int i = 0; i < 200 && PromotionSDK.apps.size() < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        main.findViewById(R.id.line_gift).performClick();
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) gifts.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getCount());
        // Row 1 is the second served app, so its text and its click target are Two's.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Two", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals("https://s.test/2", shadowOf(gifts).getNextStartedActivity().getDataString());
    }

    @Test
    public void houseAdsShowTheLowestPriorityUninstalledApp() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "p.zero";
        // Marks p.zero as installed, so it has to be skipped.
        shadowOf(app.getPackageManager()).installPackage(installed);
        File db = new File(app.getFilesDir(), "firebase-database.json");
        // Priorities are 3, 1, 2, 0 and a non-numeric x; with p.zero installed, the entry with
        // priority 1 is the one expected.
        write(db, "{\"houseAds\":{" + ad("p.three", "3") + "," + ad("p.one", "1") + "," + ad("p.two", "2") + ","
                + ad("p.zero", "0") + "," + ad("p.nan", "x") + "}}");
        MainActivity main = main().get();
        idle();
        View row = main.findViewById(R.id.gallery_line);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("App 1", ((TextView) main.findViewById(R.id.recommend_ad)).getText().toString());
        row.performClick();
        // The store link gains a referrer parameter whose utm_source value is URL-encoded.
        assertEquals("market://details?id=p.one&referrer=utm_source%3Dbeauty.camera.selfie.app",
                shadowOf(main).getNextStartedActivity().getDataString());

        // With only the installed app left, the ad row is hidden.
        write(db, "{\"houseAds\":{" + ad("p.zero", "0") + "}}");
        main = main().get();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.gallery_line).getVisibility());
    }

    @Test
    public void exitLeavesAfterTheAdOnNextResumeOrAtOnceAndRateOpensTheStorePage() throws Exception {
        ActivityController<MainActivity> controller = main();
        // Creates an interstitial before exit, so the negative button defers finishing until the
        // next resume.
        AdHelper.getInstance().createInterstitialAd(controller.get(), "high", "id", 1, false, false);
        idle();
        controller.get().onBackPressed();
        // Back opens the exit dialog, which is identified by its message text.
        assertEquals("Sponsored app", shadowOf(latest()).getMessage().toString());
        click(BUTTON_NEGATIVE);
        assertFalse(controller.get().isFinishing());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        set(AdHelper.class, "sInstance", null);
        MainActivity main = main().get();
        main.onBackPressed();
        click(BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());

        main = main().get();
        main.onBackPressed();
        // The positive button opens this app's own store page.
        click(BUTTON_POSITIVE);
        assertEquals("market://details?id=selfie.app.camera", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void startUpDialogRecommendsAnUninstalledAppOnce() {
        GiftEntity gift = new GiftEntity();
        gift.name = "One";
        gift.packageName = "p.one";
        gift.url = "https://s.test/1";
        // One app that is not installed on the device is enough for the startup dialog to
        // recommend it.
        PromotionSDK.apps.add(gift);
        ActivityController<MainActivity> controller = main();
        AlertDialog dialog = latest();
        assertEquals("One", shadowOf(dialog).getTitle().toString());
        click(BUTTON_POSITIVE);
        assertEquals("https://s.test/1", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // A resume shows no new dialog: the latest one is still the same object.
        controller.pause().resume();
        assertSame(dialog, latest());
        // onDes dismisses the open dialogs.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertFalse(latest().isShowing());
    }

    /**
     * Robolectric's setup runs create, start, post-create, resume and visible, so the screen is
     * ready for clicks.
     */
    private static ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void click(int button) {
        // Clicks a button of the latest alert dialog, then idles so the work the click posts gets
        // to run.
        latest().getButton(button).performClick();
        idle();
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // Moves the clock too: frames (paused above) lift the layout barrier that holds posted messages.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String ad(String packageName, String priority) {
        return "\"" + packageName + "\":{\"app_name\":\"App " + priority + "\",\"package_name\":\"" + packageName
                + "\",\"gp_url\":\"market://details?id=" + packageName + "\",\"image_url\":\"\",\"priority\":\"" + priority + "\"}";
    }

    private static void write(File file, String text) throws Exception {
        // Replaces the file's whole content with the text as UTF-8 bytes.
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target works only for static fields.
        field.set(null, value);
    }
}
