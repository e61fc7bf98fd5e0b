/*
 * Runs the launch screen. It sets edge-to-edge window flags and prepares two interstitial paths,
 * then opens the activity from getActivityClass and finishes. When PromotionSDK says the splash
 * should show, a privacy consent view appears and its start button moves on through AdHelper.
 * Otherwise a Handler polls AdUtils until its interstitial loads or retries run out, then shows it
 * and navigates when it closes or cannot be shown. Subclasses supply the target class,
 * permissions, debug and without-ads switches, and ad parameters set in initParams.
 */
package net.fenvaro.android.xmlparser.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.assemble.util.AdUtils;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.ads.AdHelper;
import net.fenvaro.android.xmlparser.ads.OnAdCallback;
import net.fenvaro.android.xmlparser.utils.SystemUtils;

import selfie.app.camera.R;

public abstract class AbstractLaunchActivity extends AppCompatActivity
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  /**
   * Passed, along with mHighAdsId, mAdsId and mIsReloadAds, to AdHelper.createInterstitialAd.
   * initParams runs just before that call, so subclasses set these values there.
   */
  protected int mAdShowInterval = 4;
  private boolean mIsPermissionGranted;
  @NonNull
  protected String mAdsId = "";
  @NonNull
  protected String mHighAdsId = "";
  protected boolean mIsReloadAds = true;
  protected long mMaxLastTime = 2500;
  protected long mMinLastTime = 1000;
  protected RelativeLayout mContainer;

  protected Button mStartButton;

  private boolean mIsEnterWithoutAds;

  protected AppCompatCheckBox mCheckBox;

  protected LinearLayout mPrivacyLayout;

  private CountDownTimer mCountDownTimer;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A launcher intent that only brings an existing task to the front finishes this instance at
    // once. Nothing else here runs in that case, so handler stays null, which onDestroy checks
    // for.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
        && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
      finish();
    }
    else {
      boolean showSplash = PromotionSDK.isSplashShowAgain(this);
      // The layout is set only when the splash should show. Otherwise the window gets no content
      // view, and the handler path below handles navigation.
      if (showSplash) {
        setContentView(getLayoutId());
      }
      // Lollipop and newer lay content under a transparent navigation bar, and P and newer also
      // extend into the short-edge display cutout. KitKat falls back to a translucent navigation
      // bar.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          WindowManager.LayoutParams attributes = window.getAttributes();
          attributes.layoutInDisplayCutoutMode =
              WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
          getWindow().setAttributes(attributes);
        }
      }
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }

      // Both values are read once here and never refreshed, so onClick and showAds act on the
      // state as it was at creation.
      mIsPermissionGranted = isPermissionGranted();
      mIsEnterWithoutAds = isEnterWithoutAds();
      initParams();
      // Debug mode applies only when the subclass opts in through isDebug and the app itself is
      // debuggable.
      boolean isDebug = false;
      if (isDebug()) {
        isDebug = SystemUtils.isApplicationDebug(this);
      }
      AdHelper.getInstance()
          .createInterstitialAd(this, mHighAdsId, mAdsId, mAdShowInterval, mIsReloadAds, isDebug);
      if (showSplash) {
        initView();
      }

      // The AdUtils interstitial is requested on every launch, but only delayRunnable ever shows
      // it.
      AdUtils.getInstance(this).loadInterstitialAd();

      handler = new Handler();
      // 等待插屏广告加载，最多重试若干次后显示广告或直接进入
      delayRunnable = new Runnable() {
        @Override
        public void run() {
          // Retries every 100 ms while the ad is not ready and adLoadFailCount is at most 5.
          // Counts 0 through 5 give six retries, so after the first 1000 ms delay the wait is at
          // most about 1.6 s.
          if (!AdUtils.getInstance(AbstractLaunchActivity.this).isInterstitialReady() && adLoadFailCount <= 5) {
            adLoadFailCount++;
            handler.postDelayed(delayRunnable, 100);
          } else {
            // The close callback is registered before showing, so dismissing the ad opens the next
            // activity. If showInterstitialAd returns false, no close will ever come, so the
            // activity moves on at once.
            AdUtils.getInstance(AbstractLaunchActivity.this).setAdCloseCallback(new AdUtils.AdCloseCallback() {
              @Override
              public void callback() {
                intentToActivity();
                finish();
              }
            });
            if (!AdUtils.getInstance(AbstractLaunchActivity.this).showInterstitialAd()) {
              intentToActivity();
              finish();
            }
          }
        }
      };
      // While the consent screen shows, only its start button moves on.
      if (!showSplash) {
        handler.postDelayed(delayRunnable, 1000);
      }
    }
  }

  Handler handler;
  Runnable delayRunnable;
  int adLoadFailCount = 0;

  protected abstract boolean isDebug();

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Reapplied each time the window gains focus, hiding both system bars in sticky immersive mode
    // while keeping the layout stable.
    if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  @Override public void onClick(View view) {
    // Start records that the splash need not show again. It skips the ad when the subclass enters
    // without ads or AdHelper has nothing loaded.
    if (view.getId() == R.id.btn_start) {
      PromotionSDK.setSplashShowAgain(this, false);
      if (mIsEnterWithoutAds || !AdHelper.getInstance().isInterstitialAdLoaded()) {
        intentToActivity();
        finish();
      }
      else {
        showAds();
      }
    }
    else if (view.getId() == R.id.ll_privacy) {
      // Tapping anywhere on the privacy row toggles the box, which in turn fires onCheckedChanged.
      mCheckBox.toggle();
    }
    else if (view.getId() == R.id.tv_privacy_policy) {
      try {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("privacy_url", "http://policy-host.example/protocol/privacy.txt");
        startActivity(intent);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
    if (compoundButton.getId() == R.id.cb_privacy) {
      // The start button is usable only while the privacy box is checked, and its text color
      // follows that state.
      mStartButton.setEnabled(isCheck);
      mStartButton.setTextColor(isCheck ? ContextCompat.getColor(this,
          R.color.splashButtonTextColor) : ContextCompat.getColor(this,
          R.color.splashButtonDisableTextColor));
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Removing the pending retry runnable stops a destroyed launch screen from opening the next
    // activity later.
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    if (handler != null) {
      handler.removeCallbacks(delayRunnable);
    }
  }

  protected void initView() {
    mContainer = findViewById(R.id.container);
    mPrivacyLayout = findViewById(R.id.ll_privacy);
    mCheckBox = findViewById(R.id.cb_privacy);
    TextView privacy = findViewById(R.id.tv_privacy_policy);
    mStartButton = findViewById(R.id.btn_start);
    mPrivacyLayout.setOnClickListener(this);
    mStartButton.setOnClickListener(this);
    privacy.setOnClickListener(this);
    mCheckBox.setOnCheckedChangeListener(this);

    // Entries are matched in order: the negated state_checked entry applies when unchecked and
    // takes the uncheck color, and the second entry applies when checked.
    int[][] state = new int[2][];
    state[0] = new int[] { -android.R.attr.state_checked };
    state[1] = new int[] { android.R.attr.state_checked };
    ColorStateList colorStateList =
        new ColorStateList(state, new int[] {  ContextCompat.getColor(this,
            R.color.splashCheckBoxUnCheckColor), ContextCompat.getColor(this,
            R.color.splashCheckBoxCheckColor) });
    CompoundButtonCompat.setButtonTintList(mCheckBox, colorStateList);

    mStartButton.setEnabled(mCheckBox.isChecked());
  }

  protected abstract boolean isEnterWithoutAds();

  protected boolean isPermissionGranted() {
    String[] permissions = getPermissions();
    // A null or empty permission list counts as granted, as does any device below M, where no
    // runtime check is made. Otherwise, a single missing permission returns false.
    if (permissions == null || permissions.length == 0) {
      return true;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      for (String per : permissions) {
        if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }

  protected void intentToActivity() {
    Intent intent = new Intent(this, getActivityClass());
    startActivity(intent);
    // Zero animation ids switch activities without a transition.
    overridePendingTransition(0, 0);
  }

  protected abstract Class getActivityClass();

  protected abstract void initParams();

  protected abstract String[] getPermissions();

  @LayoutRes protected int getLayoutId() {
    return R.layout.activity_launcher;
  }


  /**
   * doInBackground runs on a new plain thread, off the main thread, so overrides must not touch
   * views directly.
   */
  protected void runInBackground(){
    Thread thread = new Thread(new BackgroundRunnable());
    thread.start();
  }

  class BackgroundRunnable implements Runnable{

    @Override
    public void run() {
      doInBackground();
    }
  }

  /**
   * An empty hook for subclasses, called only from runInBackground.
   */
  protected void doInBackground(){

  }

  private void showAds() {
    // With permissions granted, the next activity starts first and the ad is shown over it before
    // finishing. Without them, navigation waits for LaunchAdCallback. In both cases, AdHelper
    // receives the show call's result.
    if (mIsPermissionGranted) {
      intentToActivity();
      AdHelper.getInstance().setIsLaunchAdShowed(AdHelper.getInstance().showInterstitialAd());
      finish();
    }
    else {
      AdHelper.getInstance().setIsLaunchAdShowed(AdHelper.getInstance().showInterstitialAd(
          new LaunchAdCallback()));
    }
  }

  /**
   * Completes the launch once AdHelper reports that its interstitial was closed.
   */
  class LaunchAdCallback implements OnAdCallback {
    @Override public void onInterstitialAdClosed() {
      intentToActivity();
      finish();
    }
  }
}
