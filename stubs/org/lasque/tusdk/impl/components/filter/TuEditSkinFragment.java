// Stand-in for the image-editing SDK (no registry serves it): the skin screen.
package org.lasque.tusdk.impl.components.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

import selfie.app.camera.R;

public class TuEditSkinFragment extends TuFragment {
    // The slider shows the parameter value last set
    public static class ConfigView extends SeekBar implements ParameterConfigViewInterface {
        public ConfigView(Context context) {
            super(context);
        }
    }

    private static final int[] ACTION_IDS = {0, 5, 35};
    private static final String[] ACTION_NAMES = {"Smooth", "Whiten", "Ruddy"};
    private ConfigView configView;
    private ViewGroup actions;

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        configView = new ConfigView(getContext());
        view.addView(configView, 1);
        setConfigViewShowState(false);
        actions = (ViewGroup) getViewById(R.id.lsq_actions);
        for (int i = 0; i < ACTION_IDS.length; i++) {
            actions.addView(buildActionButton(ACTION_NAMES[i], ACTION_IDS[i]));
        }
    }

    // No face detector: once the image shows, a face is reported found
    @Override
    protected void viewDidLoad(ViewGroup view) {
        view.post(() -> onFaceDetectionResult(true));
    }

    protected View buildActionButton(String actionString, int actionId) {
        Button button = new Button(getContext());
        button.setText(actionString);
        button.setTag(actionId);
        button.setOnClickListener(v -> handleAction(actionId));
        return button;
    }

    protected void onFaceDetectionResult(boolean result) {
    }

    // Selects the action and shows the slider
    protected void handleAction(int actionId) {
        for (int i = 0; i < actions.getChildCount(); i++) {
            actions.getChildAt(i).setSelected(actions.getChildAt(i).getTag().equals(actionId));
        }
        setConfigViewShowState(true);
    }

    protected void onParameterConfigDataChanged(ParameterConfigViewInterface view, int key, float value) {
        ((SeekBar) view).setProgress(Math.round(value * 100));
    }

    public View getConfigView() {
        return configView;
    }

    protected void setConfigViewShowState(boolean show) {
        configView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void requestRender() {
        getViewById(R.id.lsq_imageView).invalidate();
    }
}
