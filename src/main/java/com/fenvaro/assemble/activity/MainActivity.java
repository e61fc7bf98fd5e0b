/*
 * Home screen of a selfie camera app, built from feature tiles that open the camera, a
 * single-photo picker, an album screen or a multi-photo collage picker. A picked photo is loaded
 * into a TuSdk multi-edit component, and a saved result goes on to ShareActivity. Storage is
 * requested with PERMISSION_REQUEST_CODE and the camera with REQUEST_PERMISSION_CAMERA, and
 * onRequestPermissionsResult either shows a dialog or goes on to the camera. Coming back from the
 * app-details settings screen (REQUEST_PRE_SET, REQUEST_PRE_CAMERA) checks again in
 * onActivityResult. Ads come from a banner, from interstitials after tile taps and after the
 * editor, and from a house ad read from the Firebase "houseAds" node. Two animators loop by
 * starting their own next leg when the current one ends.
 */
package com.fenvaro.assemble.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvaro.assemble.Mango;
import com.fenvaro.assemble.TuApplication;
import com.fenvaro.assemble.fragment.CameraComponentFragment;
import com.fenvaro.assemble.fragment.MyEditFilterFragment;
import com.fenvaro.assemble.fragment.MyTuEditMultipleFragment;
import com.fenvaro.assemble.fragment.TuEditSkinNewFragment;
import com.fenvaro.assemble.interfaces.RefreshListener;
import com.fenvaro.assemble.util.AdUtils;
import com.fenvaro.assemble.util.BitmapUtil;
import com.fenvaro.assemble.util.CustomDialog;
import com.fenvaro.assemble.util.CustomDialogListener;
import com.fenvaro.assemble.util.CustomHeader;
import com.fenvaro.assemble.util.FadingScrollView;
import com.fenvaro.assemble.view.GoRefreshLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.fenvaro.android.xmlparser.GiftActivity;
import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.ads.AdHelper;

import org.greenrobot.eventbus.EventBus;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import picture.image.photo.gallery.folder.models.MediaItem;
import picture.image.photo.gallery.folder.utils.AppConfig;
import picture.image.photo.gallery.folder.utils.CCGUtils;

import selfie.app.camera.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, LoadAppInfoListener {

    /**
     * Storage and camera together, so one prompt covers all three. Every storage request in this
     * class passes this array with PERMISSION_REQUEST_CODE, including the ones in onCreate's ad
     * callback, showDialog and the filter delegate.
     */
    private static final String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * These are values for openPhotosWithPermission's which, not request codes.
     */
    private static final int PERMISSION_GALLERY = 1
            , PERMISSION_EDIT = 2;
    private RelativeLayout facellft_rela;
    private RelativeLayout sumfge_rela;
    private LinearLayout edit_line;
    private LinearLayout filters_rela;
    private RelativeLayout vignette_rela;
    private RelativeLayout sticker_rela;
    private RelativeLayout adjust_rela;
    private RelativeLayout crop_rela;
    private ImageView autod_img, ic_next;
    private LinearLayout fair_line;
    private LinearLayout assemble, line_gift;
    private LinearLayout album;
    private RelativeLayout gallery_line;
    private LinearLayout line_setting, advert;
    /**
     * animateCameraButton overwrites this view and buttonAnimator on every leg, so they always
     * hold the leg that is currently running.
     */
    View animateButtonView;
    ObjectAnimator buttonAnimator;
    Animation buttonAnimation;
    private TextView title, recommend_ad;
    private FrameLayout layout;
    /**
     * Drives the alpha of the nac_layout strip as the page scrolls (see the listener set in
     * onCreate).
     */
    private FadingScrollView fadingScrollView;
    private GoRefreshLayout goRefreshlayout;
    private AdView adBannerView;

    /**
     * getPackageInfo throws NameNotFoundException for a package the device does not have, so the
     * exception decides the result. prepareHouseAds uses this to pass over apps that are already
     * on the device.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * One house-ad entry read from Firebase. A lower priority value wins the slot.
     */
    private static class HouseAdsInfo {
        public String app_name;
        public String package_name, gp_url, image_url;
        int priority;
    }

    /**
     * Stays null until an entry for an app that is not on the device is seen. It is never reset,
     * so on later onDataChange calls it can only move to an entry with a lower priority value.
     */
    private HouseAdsInfo houseAdsInfo;
    private ImageView ima_ad;

    /**
     * addValueEventListener keeps the listener registered, so onDataChange runs on the first load
     * and again on every change to the node. Example: three entries for apps not on the device,
     * with priorities "3", "1" and "2", leave the "1" entry in houseAdsInfo, and its name and
     * image fill the gallery_line tile.
     */
    public void prepareHouseAds() {

        FirebaseDatabase.getInstance().getReference("houseAds").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot childDataSnapshot : snapshot.getChildren()) {
                    try {
                        // Each child is read as a map of string fields. If a child is not a map,
                        // lacks package_name, or has a priority that is not a number, the cast or
                        // parseInt throws. The catch below skips only that child.
                        HashMap houseAdsData = (HashMap) childDataSnapshot.getValue();

                        // Keep the not-installed app with the lowest priority value
                        if (!isPackageInstalled((String) houseAdsData.get("package_name"))) {
                            // The priority is stored as a string and compared as an int, so "10"
                            // ranks after "9".
                            int priority = Integer.parseInt((String) houseAdsData.get("priority"));
                            if (houseAdsInfo == null || priority < houseAdsInfo.priority) {
                                if (houseAdsInfo == null) {
                                    houseAdsInfo = new HouseAdsInfo();
                                }
                                houseAdsInfo.app_name = (String) houseAdsData.get("app_name");
                                houseAdsInfo.gp_url = (String) houseAdsData.get("gp_url");
                                houseAdsInfo.image_url = (String) houseAdsData.get("image_url");
                                houseAdsInfo.package_name = (String) houseAdsData.get("package_name");
                                houseAdsInfo.priority = priority;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The tile is shown only when a winner with a non-empty name exists. Otherwise it
                // is hidden, so a node with no usable entry removes the tile.
                if (houseAdsInfo != null && !houseAdsInfo.app_name.isEmpty()) {
                    gallery_line.setVisibility(View.VISIBLE);
                    recommend_ad.setText(houseAdsInfo.app_name);
                    Glide.with(MainActivity.this).load(houseAdsInfo.image_url).into(ima_ad);
                    gallery_line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (houseAdsInfo != null && !houseAdsInfo.gp_url.isEmpty()) {
                                // The referrer is added with "&", so gp_url must already carry a
                                // query string for the parameter to join it.
                                String finalUrl = houseAdsInfo.gp_url + "&referrer=utm_source%3Dbeauty.camera.selfie.app";
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(finalUrl)));
                            }
                        }
                    });
                } else {
                    gallery_line.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e("firebase error", error.getMessage());
            }
        });

    }

    /**
     * Order matters here. Firebase is set up before prepareHouseAds uses it, and pref is read from
     * storage before openCameraWithPermission, which writes to pref once the camera is granted.
     * All findViewById calls come after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PromotionSDK.prepareAd(this);

        FirebaseApp.initializeApp(this);

        // Runs when an AdUtils interstitial closes. If the camera alert was shown it stops there.
        // Otherwise, on M and later, it asks for storage plus the camera when storage is missing.
        AdUtils.getInstance(MainActivity.this).setAdCloseCallback(new AdUtils.AdCloseCallback() {
            @Override
            public void callback() {
                if (CameraHelper.showAlertIfNotSupportCamera(MainActivity.this)) return;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writePermissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int readPermissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    // The request is made only when read and write are both not granted. Holding
                    // either one skips it. The same test appears at every storage check in this
                    // class.
                    if (writePermissionCheck != PackageManager.PERMISSION_GRANTED && readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                    }
                }
            }
        });

        // Sets the static flags in the gallery's AppConfig before any gallery screen is started
        // from here.
        initGalleryConfig();

        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.parseColor("#ffffff"));
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The layout runs full screen behind the status bar, with dark icons on the light
            // status and navigation bars. The status bar colour is then set to transparent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // On P and later, the window also draws into a display cutout on the short edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }
        // Registers mFilterManagerDelegate with TuSdk. Its onFilterManagerInited callback repeats
        // the storage check from the ad-close callback.
        TuSdk.checkFilterManager(mFilterManagerDelegate);
        // This file holds the isCameraOpenedOnce flag read in onRequestPermissionsResult.
        pref = getSharedPreferences("app_open", MODE_PRIVATE);
        // When the "Camera_Mode" grid setting is on, the camera opens at once with position 1
        // instead of the 2 used by the button and pull-to-refresh. This runs before the content
        // view is set.
        if (TuApplication.me().getGrid("Camera_Mode")) {
            Mango.setCamera_position(1);
            openCameraWithPermission();
        }

        setContentView(R.layout.activity_main);
        assignViews();
        // line_gift and line_setting are found before initViews because that method attaches the
        // click listener to them.
        advert = findViewById(R.id.advert);
        line_setting = findViewById(R.id.line_setting);
        line_gift = findViewById(R.id.line_gift);
        ic_next = findViewById(R.id.ic_next);
        gallery_line = findViewById(R.id.gallery_line);
        initViews();

        // Shown while a picked photo is being loaded in onActivityResult. onResume dismisses it
        // again in case it is still open.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progressDialog));
        progressDialog.setCancelable(true);
        ima_ad = findViewById(R.id.ima_ad);
        recommend_ad = findViewById(R.id.recommend_ad);

        // getIdentifier returns 0 when the dimension is missing, which skips the block. Example: a
        // 24 dp status bar at density 3 gives a 72 px top margin, so ic_next sits just below the
        // status bar.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            int heightStatusBar = getResources().getDimensionPixelSize(statusBarId);
            // Params built from the old LayoutParams keep its size but not its rules, so
            // CENTER_HORIZONTAL has to be added again.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ic_next.getLayoutParams());
            params.setMargins(0, heightStatusBar, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ic_next.setLayoutParams(params);
        }


        layout = findViewById(R.id.nac_layout);

        int statusBarIdAu = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarIdAu > 0) {
            int heightStatusBar = getResources().getDimensionPixelSize(statusBarIdAu);
            if (heightStatusBar > 0) {
                // The nac_layout strip is made exactly as tall as the status bar, so it fills the
                // area behind it.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                params.height = heightStatusBar;
                layout.setLayoutParams(params);
            }
        }


        fadingScrollView = findViewById(R.id.nac_root);

        // The strip starts invisible and fades in over the first 100 dp of scroll. Example: at
        // density 2, px is 200, so y = 50 gives alpha 0.25. Past px the alpha keeps its last
        // value, and below 30 px the strip is GONE. Before KitKat it stays hidden.
        layout.setAlpha(0.0f);
        final int px = dpToPx(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fadingScrollView.setScrollViewListener(new FadingScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(FadingScrollView scrollView, int x, int y, int oldx, int oldy) {
                    if (y > 0 && y <= px) {
                        float alphaRate = (float) y / px;
                        layout.setAlpha(alphaRate);
                    }
                    if (y < 30) {
                        layout.setVisibility(View.GONE);
                    } else {
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
        goRefreshlayout.setHeaderView(new CustomHeader(this));
        // Pull-to-refresh opens the camera at position 2. The zero-delay post moves finishRefresh
        // and the camera launch to a later pass of the main loop, out of the refresh callback.
        goRefreshlayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        goRefreshlayout.finishRefresh();
                        Mango.setCamera_position(2);
                        openCameraWithPermission();

                    }
                }, 0);
            }
        });

        adBannerView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adBannerView.loadAd(adRequest);

        PromotionSDK.prepareAd(this);
        prepareHouseAds();
        // Each of these starts a loop that keeps going by itself until the activity is destroyed.
        animateNextIcon(true);
        animateCameraButton(true);
    }

    /**
     * Uses the system display density and truncates the result. Example: 3 dp at density 1.5 is
     * 4.5, which becomes 4 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    private void initGalleryConfig() {
        AppConfig.IS_CAMERA = true;
        AppConfig.USE_ADOMBE = true;
    }

    private void assignViews() {
        fair_line = findViewById(R.id.fair_line);
        assemble = findViewById(R.id.assemble);
        album = findViewById(R.id.album);
        edit_line = findViewById(R.id.edit_line);
        facellft_rela = findViewById(R.id.facellft_rela);
        sticker_rela = findViewById(R.id.sticker_rela);
        filters_rela = findViewById(R.id.filters_rela);
        sumfge_rela = findViewById(R.id.sumfge_rela);
        vignette_rela = findViewById(R.id.vignette_rela);
        adjust_rela = findViewById(R.id.adjust_rela);
        crop_rela = findViewById(R.id.crop_rela);
        goRefreshlayout = findViewById(R.id.goRefreshlayout);
        title = findViewById(R.id.title);
        autod_img = findViewById(R.id.autod_img);
        // Only the first six characters are bold, the word "Selfie". The title view may be missing
        // from the layout, so a null check guards setText.
        SpannableString s = new SpannableString("Selfie Cam");
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (title != null) {
            title.setText(s);
        }

    }

    /**
     * The null check lets a layout leave out any of these views. gallery_line is not in the list
     * because prepareHouseAds gives it its own listener.
     */
    private void initViews() {
        View[] views = new View[]{line_gift, fair_line, assemble, album, edit_line, facellft_rela, sticker_rela, filters_rela, sumfge_rela, vignette_rela, adjust_rela, crop_rela, autod_img, line_setting};
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Request code for camera-only requests. onRequestPermissionsResult handles it separately from
     * the storage code.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 102;

    /**
     * The "app_open" preferences. editor is fetched again on every write in
     * openCameraWithPermission.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Request code RESULT_OPEN_GALLERY (2) comes back from pickImageFromGallery and feeds the
     * editor. Code 4 comes from GridPickActivity and is passed on to CCGGridActivity as 5. Code 5
     * turns the returned uri into a file path for ShareActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_OPEN_GALLERY:
                    if (data != null) {
                        // The thread only posts to the main handler, so the dialog and the editor
                        // both run on the main thread. The 30 ms gap lets the dialog draw before
                        // the bitmap decode blocks the main thread. The dialog closes after it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.show();
                                    }
                                });
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gotoAdobeImageEditor(data.getData());
                                        progressDialog.dismiss();
                                    }
                                }, 30);
                            }
                        }).start();
                    }

                    break;
                case 4:
                    if (data != null) {
                        // The returned intent is sent on as it is, so its data and extras reach
                        // CCGGridActivity unchanged.
                        data.setClass(MainActivity.this, CCGGridActivity.class);
                        startActivityForResult(data, 5);
                    }
                    break;
                case 5:
                    Uri uri = data.getData();

                    Intent intent = new Intent(this, ShareActivity.class);
                    // getRealFilePath returns null for schemes it does not handle, or when the
                    // DATA column is missing. ShareActivity then gets a null "file" extra.
                    intent.putExtra("file", getRealFilePath(this, uri));
                    startActivity(intent);

                    break;

            }
        }
        // This sits outside the RESULT_OK switch, so the recheck runs whatever result the settings
        // screen returns. It asks again only for what is still missing.
        if (requestCode == REQUEST_PRE_SET) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int writePermissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPermissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (writePermissionCheck != PackageManager.PERMISSION_GRANTED && readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                }
            }
        } else if (requestCode == REQUEST_PRE_CAMERA) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_PERMISSION_CAMERA);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * The component is always built and set up. It is shown only when the uri resolves to a media
     * item with a file path and the bitmap decodes, so a null or unreadable uri just returns.
     */
    public void gotoAdobeImageEditor(Uri fileuri) {

        TuEditMultipleComponent multipleComponent = TuSdkGeeV1.editMultipleCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, final TuFragment lastFragment) {
                TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);
                // A result with no error leads to ShareActivity when it carries a saved path, and
                // to a toast when it does not. A null result means no result, and the preloaded
                // interstitial is shown.
                if (result != null) {
                    if (error == null) {
                        if (result.imageSqlInfo == null) {
                            Toast.makeText(lastFragment.getActivity(), R.string.another, Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (result.imageSqlInfo.path != null) {
                            Intent intent = new Intent(lastFragment.getActivity(), ShareActivity.class);
                            intent.putExtra("file", result.imageSqlInfo.path);
                            startActivity(intent);
                        } else {
                            Toast.makeText(lastFragment.getActivity(), R.string.another, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {

                    AdUtils.getInstance(MainActivity.this).showInterstitialAd();
                }
            }
        });


        // The editor's skin, multi-edit and filter screens are replaced with this app's fragment
        // classes. The filter cells are 60 dp wide and the paint module is turned off.
        multipleComponent.componentOption().editSkinOption().setComponentClazz(TuEditSkinNewFragment.class); // Beauty retouch

        multipleComponent.componentOption().editSkinOption().setRetouchSize(0.5f);
        multipleComponent.componentOption().editMultipleOption().setComponentClazz(MyTuEditMultipleFragment.class);
        multipleComponent.componentOption().editFilterOption().setComponentClazz(MyEditFilterFragment.class);
        multipleComponent.componentOption().editFilterOption().setGroupFilterCellWidthDP(60);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypePaint);
        // Preloads the interstitial that the delegate shows when the component returns no result.
        AdUtils.getInstance(MainActivity.this).loadInterstitialAd();
        if (fileuri != null) {

            // The media item supplies the file path used for the rotation lookup and for
            // Mango.setPath, while the pixels are decoded from the uri.
            MediaItem mediaItem = CCGUtils.QueryPhoto(this, fileuri);

            if (mediaItem != null && mediaItem.getFilePath() != null) {
                try {
                    // getBitmap decodes the full image on the calling thread, which here is the
                    // main thread. That is why the progress dialog is posted first in
                    // onActivityResult.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileuri);

                    if (bitmap != null) {
                        // The rotation is read from the file path and applied to the decoded
                        // bitmap. If the decode or the rotation throws, the catch below leaves the
                        // editor unshown.
                        int orientation = BitmapUtil.getBitmapDegree(mediaItem.getFilePath());
                        Bitmap mBitmap = BitmapUtil.rotateBitmapByDegree(bitmap, orientation);
                        if (mBitmap != null) {
                            Mango.setPath(mediaItem.getFilePath());
                            multipleComponent
                                    .setImage(mBitmap)
                                    .setAutoDismissWhenCompleted(true)
                                    .showComponent();
                            // Set only after the component is shown. The next onResume shows the
                            // interstitial once and resets it.
                            isFromEditFilterFragment = true;

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    private ProgressDialog progressDialog;
    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity.
     * onActivityResult and updatePromotionIconRunnable post to it.
     */
    private Handler handler = new Handler();
    private boolean isFromEditFilterFragment;

    /**
     * Each run starts the next with the target flipped: 50 px down, then back to 0, 2 s per leg,
     * until the activity is destroyed. cancel() also triggers onAnimationEnd, so cancelling one
     * leg still starts the next.
     */
    public void animateNextIcon(boolean forward) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.ic_next), "translationY",
                forward ? 50f : 0f);
        animator.setDuration(2000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isDestroyed()) animateNextIcon(!forward);
            }
        });
        animator.start();

    }

    /**
     * Pulses autod_img between 1.1 and 1.0 on both axes, 1.1 s per leg. Like animateNextIcon, each
     * leg starts the next in onAnimationEnd until the activity is destroyed.
     */
    public void animateCameraButton(boolean forward) {

        animateButtonView = findViewById(R.id.autod_img);
        float base = 1.1f;
        buttonAnimator =
                ObjectAnimator.ofPropertyValuesHolder(
                        animateButtonView,
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, forward ? base : 1.0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, forward ? base : 1.0f));

        buttonAnimator.setDuration(1100);
        buttonAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isDestroyed()) animateCameraButton(!forward);
            }
        });
        buttonAnimator.start();

    }


    /**
     * Edit tiles store a position in Mango and go through
     * openPhotosWithPermission(PERMISSION_EDIT). Most entries also show an interstitial unless ads
     * were removed. The album and camera entries do not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The interstitial is requested right after the next screen is started, so the ad can
            // appear over it.
            case R.id.line_setting:

                startActivity(new Intent(this, SettingCameraActivity.class));

                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;
            case R.id.autod_img:
                // Same camera position as pull-to-refresh.
                Mango.setCamera_position(2);
                openCameraWithPermission();
                break;
            case R.id.album:
                Mango.setPosition(0);
                openPhotosWithPermission(PERMISSION_GALLERY);
                break;
            case R.id.fair_line:

                Mango.setPosition(1);
                openPhotosWithPermission(PERMISSION_EDIT);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;


            case R.id.edit_line:

                // edit_line uses position 0, like album. The two differ only in going through
                // PERMISSION_EDIT instead of PERMISSION_GALLERY.
                Mango.setPosition(0);
                openPhotosWithPermission(PERMISSION_EDIT);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;


            case R.id.facellft_rela:

                Mango.setPosition(3);
                openPhotosWithPermission(PERMISSION_EDIT);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;


            case R.id.sticker_rela:

                Mango.setPosition(4);
                openPhotosWithPermission(PERMISSION_EDIT);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;


            case R.id.filters_rela:

                Mango.setPosition(5);
                openPhotosWithPermission(PERMISSION_EDIT);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;


            case R.id.sumfge_rela:

                Mango.setPosition(6);
                openPhotosWithPermission(PERMISSION_EDIT);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;


            case R.id.vignette_rela:

                Mango.setPosition(7);
                openPhotosWithPermission(PERMISSION_EDIT);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;


            case R.id.adjust_rela:

                Mango.setPosition(8);
                openPhotosWithPermission(PERMISSION_EDIT);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;


            case R.id.crop_rela:

                Mango.setPosition(9);
                openPhotosWithPermission(PERMISSION_EDIT);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }

                break;


            case R.id.assemble:
                // The multi-photo picker is started with code 4, and onActivityResult continues
                // the chain from there.
                pickImageMultiFromGallery(4);
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }
                break;


            case R.id.line_gift:
                startActivity(new Intent(this, GiftActivity.class));
                if (!PromotionSDK.isRemoveAds(MainActivity.this)) {
                    AdHelper.getInstance().showInterstitialAd();
                }
                break;
        }
    }

    /**
     * Below M the camera starts with no check, and isCameraOpenedOnce is not written. On M and
     * later, a missing camera permission is requested, and the REQUEST_PERMISSION_CAMERA branch of
     * onRequestPermissionsResult starts the camera once it is granted.
     */
    private void openCameraWithPermission() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startCamera();
        } else {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_PERMISSION_CAMERA);
            } else {
                startCamera();

                // pref must already be set. onCreate sets it before its first call here.
                editor = pref.edit();
                editor.putBoolean("isCameraOpenedOnce", true);
                editor.commit();
            }

        }

    }

    private void startCamera() {
        // A new fragment is built on every call. showSample is given the activity, and no fragment
        // transaction happens here.
        CameraComponentFragment fragment = new CameraComponentFragment();
        fragment.showSample(this);
    }

    /**
     * On M and later, missing storage triggers the combined request instead of the picker. The
     * result goes to onRequestPermissionsResult, which may open the camera but does not reopen the
     * picker. Any which other than PERMISSION_GALLERY or PERMISSION_EDIT does nothing.
     */
    private void openPhotosWithPermission(int which) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermissionCheck != PackageManager.PERMISSION_GRANTED && readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
            } else {
                if (which == PERMISSION_GALLERY) {
                    // This builds the same intent and request code 9 as openAlbum, which the
                    // branch below M calls.
                    Intent intent = CCGalleryDetailActivity.getDetailTimeIntent(this, 8, true, 0);
                    startActivityForResult(intent, 9);

                } else if (which == PERMISSION_EDIT) {
                    openGallery();
                }
            }
        } else {
            if (which == PERMISSION_GALLERY) {
                openAlbum();

            } else if (which == PERMISSION_EDIT) {
                openGallery();
            }
        }
    }


    private void openAlbum() {
        Intent intent = CCGalleryDetailActivity.getDetailTimeIntent(this, 8, true, 0);
        startActivityForResult(intent, 9);
    }


    /**
     * The assemble tile passes 4. That request code is what onActivityResult uses to pass the pick
     * on to CCGGridActivity.
     */
    private void pickImageMultiFromGallery(int requestCode) {
        Intent intent = new Intent(this, GridPickActivity.class);
        startActivityForResult(intent, requestCode);
    }

    private void openGallery() {
        pickImageFromGallery(RESULT_OPEN_GALLERY);
    }

    /**
     * Has the same number as PERMISSION_EDIT, but it is a request code and the two are never
     * compared.
     */
    private static final int RESULT_OPEN_GALLERY = 2;

    public void pickImageFromGallery(int requestCode) {
        // The intent is explicit, so CCGalleryPickActivity receives it no matter what action and
        // type are set. The action and type are only there for that screen to read.
        Intent galleryPickIntent = new Intent(this, CCGalleryPickActivity.class);
        galleryPickIntent.setAction(Intent.ACTION_PICK);
        galleryPickIntent.setType("image/*");
        startActivityForResult(galleryPickIntent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // In the storage branch the first denied entry decides what happens. If the system would
        // still show a rationale, showDialog(1) can ask again or close the activity. Otherwise the
        // dialog's negative button opens the app details with REQUEST_PRE_SET and its positive
        // button finishes.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults, which Android delivers when the request is interrupted, skips
            // the loop and counts as granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {

                        showDialog(1, getString(R.string.dlg_cancel));

                    } else {
                        new CustomDialog(this, R.style.MyCustomDialog, getString(R.string.dlg_cancel), getString(R.string.hint), getString(R.string.permission), getString(R.string.Apply), R.drawable.ic_launcher, new CustomDialogListener() {
                            @Override
                            public void OnClick(View v) {
                                int mId = v.getId();
                                if (mId == R.id.negativeButton) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_PRE_SET);
                                } else if (mId == R.id.positiveButton) {
                                    finish();
                                }
                            }
                        }).show();
                    }

                    return;
                }
            }

            // The camera opens automatically after a storage grant until it has been opened once
            // from a granted state. Only openCameraWithPermission writes that flag.
            if (!pref.getBoolean("isCameraOpenedOnce", false)) {
                openCameraWithPermission();
            }

        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // As in the storage branch, a denial shows a dialog and returns without the camera.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showDialog(2, getString(R.string.Cancel));

                    } else {
                        new CustomDialog(this, R.style.MyCustomDialog, getString(R.string.Cancel), getString(R.string.hint), getString(R.string.permission), getString(R.string.Apply), R.drawable.ic_launcher, new CustomDialogListener() {
                            @Override
                            public void OnClick(View v) {
                                int mId = v.getId();
                                if (mId == R.id.negativeButton) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    // Coming back from settings lands in onActivityResult's
                                    // REQUEST_PRE_CAMERA branch, which asks for the camera again
                                    // if it is still missing.
                                    startActivityForResult(intent, REQUEST_PRE_CAMERA);
                                }

                            }
                        }).show();
                    }

                    return;
                }
            }

            // Reached only with no denials. The camera starts here without setting
            // isCameraOpenedOnce.
            startCamera();
        }
    }

    /**
     * The request code of the storage request, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request codes for returning from the app-details settings screen. onActivityResult matches
     * them whatever the result code.
     */
    private static final int REQUEST_PRE_CAMERA = 259;
    private static final int REQUEST_PRE_SET = 260;

    /**
     * A non-cancelable dialog. Negative re-asks for storage when neither read nor write is
     * granted, otherwise for the camera. Positive finishes the activity only when which is 1.
     */
    private void showDialog(int which, String cancel) {
        CustomDialog dialog = new CustomDialog(this, R.style.MyCustomDialog, cancel, getString(R.string.hint), getString(R.string.permission), getString(R.string.Apply), R.drawable.ic_launcher, new CustomDialogListener() {
            @Override
            public void OnClick(View v) {
                int mId = v.getId();
                if (mId == R.id.negativeButton) {
                    int cameraPermissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.CAMERA);
                    int writePermission = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int readPermissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    // Storage is checked first, so when storage and camera are both missing, the
                    // combined request covers both.
                    if (readPermissionCheck != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                    } else if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                        String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
                        ActivityCompat.requestPermissions(MainActivity.this, CAMERA_PERMISSIONS, REQUEST_PERMISSION_CAMERA);

                    }
                } else if (mId == R.id.positiveButton) {
                    if (which == 1) {
                        finish();
                    }

                }
            }

        });

        // The dialog is not cancelable, so a button choice ends it.
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onAppInfoLoaded(ArrayList<GiftEntity> gamesList) {
        // Hands the loaded list to PromotionSDK, then rebuilds the options menu.
        PromotionSDK.InitAppInfoList(gamesList);
        invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        // PromotionSDK is cleaned up and EventBus unregistered before super.onDestroy.
        PromotionSDK.onDes();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The PromotionSDK startup dialog and resume hook run on every resume. When its exit ad
        // has been shown, the activity leaves through exitWithProgress.
        PromotionSDK.createStartUpDialog(this);
        PromotionSDK.onResume(this);
        if (PromotionSDK.isExitAdShowed()) {
            PromotionSDK.exitWithProgress(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            invalidateOptionsMenu();
        }
        super.onResume();
        // Closes the load dialog in case it is still open when the user returns from the editor.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isStartUpdatePromotionRunnable = true;
        // The flag set after the editor was shown is used once. The interstitial appears on the
        // first resume after the editor, and the flag is cleared before showing it so a later
        // resume does not show it again.
        if (isFromEditFilterFragment) {
            isFromEditFilterFragment = false;
            AdUtils.getInstance(MainActivity.this).showInterstitialAd();
        }
        PromotionSDK.preloadUnifiedNativeAd2(getApplicationContext(), getString(R.string.admob_native_id));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both steps are needed. Removing the pending post stops the queued run, and the cleared
        // flag stops a run already in progress from posting again.
        isStartUpdatePromotionRunnable = false;
        handler.removeCallbacks(updatePromotionIconRunnable);
    }

    @Override
    public void onBackPressed() {
        // super is never called. Leaving the activity is left to exitWithRate.
        PromotionSDK.exitWithRate(this);
    }

    @Override
    public void onCreateSupportNavigateUpTaskStack(@NonNull TaskStackBuilder builder) {
        super.onCreateSupportNavigateUpTaskStack(builder);
    }

    /**
     * Called by TuSdk once the filter manager is ready. It does nothing while an AdUtils
     * interstitial is on screen, because that ad's close callback from onCreate runs the same
     * camera and storage checks afterwards.
     */
    private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate() {

        @Override
        public void onFilterManagerInited(FilterManager manager) {
            if (AdUtils.getInstance(MainActivity.this).isInterstitialAdShowing()) {
                return;
            }

            if (CameraHelper.showAlertIfNotSupportCamera(MainActivity.this)) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int writePermissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPermissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (writePermissionCheck != PackageManager.PERMISSION_GRANTED && readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                }
            }

        }
    };

    /**
     * Posts itself again every 10 s (10 × 1000 ms) while isStartUpdatePromotionRunnable is true.
     * Apart from that it does nothing.
     */
    private Runnable updatePromotionIconRunnable = new Runnable() {
        @Override
        public void run() {
            if (isStartUpdatePromotionRunnable)
                handler.postDelayed(updatePromotionIconRunnable, 10 * 1000);
        }
    };
    /**
     * Set in onResume and cleared in onPause, so the runnable's loop can only continue while the
     * activity is resumed.
     */
    private boolean isStartUpdatePromotionRunnable = false;
    int count = 0;

}
