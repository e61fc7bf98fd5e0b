/*
 * Adds a hold-to-compare overlay and a banner ad to the TuSDK multi-edit screen, and opens one
 * edit tool at start based on the position Mango reports. loadView wires the compare control,
 * fills the overlay image view through Glide and requests the banner, and viewDidLoad then picks
 * the tool. onResume hides the overlay, and the touch listener shows it only while the compare
 * control is held down.
 */
package com.fenvaro.assemble.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fenvaro.assemble.Mango;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import selfie.app.camera.R;

public class MyTuEditMultipleFragment extends TuEditMultipleFragment {
    private LinearLayout line_compare;
    private ImageView zhe_imageView;

    @Override
    protected void loadView(ViewGroup viewGroup) {
        super.loadView(viewGroup);

        // One listener object serves both click and touch events, and only its touch handler does
        // any work.
        ButtonListener mButtonListener = new ButtonListener();

        line_compare = (LinearLayout) getViewById(R.id.line_compare);
        zhe_imageView = (ImageView) getViewById(R.id.zhe_imageView);

        line_compare.setOnClickListener(mButtonListener);
        line_compare.setOnTouchListener(mButtonListener);

        // The temp file path takes priority over Mango.getPath(). If both are null, the overlay
        // keeps its layout visibility and no image is loaded.
        if (this.getTempFilePath() != null) {
            zhe_imageView.setVisibility(View.VISIBLE);

            Glide.with(getActivity()).load(this.getTempFilePath()).into(zhe_imageView);
        } else if (Mango.getPath() != null) {
            zhe_imageView.setVisibility(View.VISIBLE);

            Glide.with(getActivity()).load(Mango.getPath()).into(zhe_imageView);
        }

        // The layout must contain adBannerView, because the result is used without a null check.
        AdView adView = (AdView) getViewById(R.id.adBannerView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("01226B5B64B65B04A76292A01D86615A")
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void viewDidLoad(ViewGroup view) {
        super.viewDidLoad(view);

        // Zero means no tool is opened. Positions 1 and 3 both open the skin tool, which
        // TuEditSkinNewFragment then tells apart. Position 2, or any value above 9, matches no
        // case and leaves the screen unchanged.
        if (Mango.getPosition() != 0) {
            switch (Mango.getPosition()) {
                case 1:
                    handleAction(TuEditActionType.TypeSkin);
                    break;
                case 3:
                    handleAction(TuEditActionType.TypeSkin);
                    break;
                case 4:
                    handleAction(TuEditActionType.TypeSticker);
                    break;
                case 5:
                    handleAction(TuEditActionType.TypeFilter);
                    break;
                case 6:
                    handleAction(TuEditActionType.TypeSmudge);
                    break;
                case 7:
                    handleAction(TuEditActionType.TypeVignette);
                    break;
                case 8:
                    handleAction(TuEditActionType.TypeAdjust);
                    break;
                case 9:
                    handleAction(TuEditActionType.TypeCuter);
                    break;
                default:
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay that loadView made visible is hidden here, so it only reappears through the
        // compare touch handler.
        zhe_imageView.setVisibility(View.GONE);

    }

    class ButtonListener implements View.OnClickListener, View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
           switch (v.getId()) {
                case R.id.line_compare:
                    // ACTION_DOWN hides lsq_imageView and shows the overlay, and ACTION_UP
                    // reverses this. The overlay image is therefore visible only while a finger
                    // rests on line_compare.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        getViewById(R.id.lsq_imageView).setVisibility(View.VISIBLE);
                        zhe_imageView.setVisibility(View.GONE);
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getViewById(R.id.lsq_imageView).setVisibility(View.GONE);
                        zhe_imageView.setVisibility(View.VISIBLE);

                    }
                    break;

                default:
                    break;
            }

            // Returning false leaves the event unconsumed, so the view's own click handling still
            // receives it.
            return false;
        }

        @Override
        public void onClick(View v) {

        }
    }
}
