// Stand-in for the image-editing SDK (no registry serves it): the multiple editor's first screen.
package org.lasque.tusdk.impl.components.edit;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.io.File;

import selfie.app.camera.R;

public class TuEditMultipleFragment extends TuFragment {
    private String tempFilePath;

    @Override
    protected int getLayoutId() {
        return R.layout.lsq_edit_multiple;
    }

    // Adds a button for each module not disabled
    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        ViewGroup actions = (ViewGroup) getViewById(R.id.lsq_actions);
        for (TuEditActionType type : TuEditActionType.values()) {
            if (options().editMultipleOption().isModuleDisabled(type)) continue;
            Button button = new Button(getContext());
            button.setText(type.name().substring(4));
            button.setOnClickListener(v -> handleAction(type));
            actions.addView(button);
        }
    }

    // The input image saved to a temp file, or null when it can't be saved
    public String getTempFilePath() {
        if (tempFilePath == null) {
            tempFilePath = TuSdkComponent.saveJpeg(getComponent().image, new File(getContext().getCacheDir(), "lsq_temp.jpg"));
        }
        return tempFilePath;
    }

    // Opens the module's screen over this one
    protected void handleAction(TuEditActionType type) {
        TuEditMultipleComponent.ComponentOption o = options();
        Fragment module = type == TuEditActionType.TypeSkin ? o.editSkinOption().newFragment(getContext())
                : type == TuEditActionType.TypeFilter ? o.editFilterOption().newFragment(getContext()) : new TuFragment();
        getFragmentManager().beginTransaction().hide(this).add(getId(), module).addToBackStack(null).commit();
    }

    @Override
    protected void onDone() {
        getComponent().finishWithImage(this);
    }

    private TuEditMultipleComponent.ComponentOption options() {
        return ((TuEditMultipleComponent) getComponent()).componentOption();
    }
}
