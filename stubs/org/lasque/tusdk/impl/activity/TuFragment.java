// Stand-in for the image-editing SDK (no registry serves it): a component screen.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.lasque.tusdk.modules.components.TuSdkComponent;

import selfie.app.camera.R;

// Also the plain tool screen of the modules the stand-in has no screen for
public class TuFragment extends Fragment {
    private ViewGroup root;

    protected int getLayoutId() {
        return R.layout.lsq_edit_tool;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        loadView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewDidLoad(root);
    }

    protected void loadView(ViewGroup view) {
        ((ImageView) getViewById(R.id.lsq_imageView)).setImageBitmap(getComponent().image);
        getViewById(R.id.lsq_doneButton).setOnClickListener(v -> onDone());
    }

    protected void viewDidLoad(ViewGroup view) {
    }

    // A tool screen goes back to the editor
    protected void onDone() {
        getFragmentManager().popBackStack();
    }

    public View getViewById(int id) {
        return root.findViewById(id);
    }

    protected TuSdkComponent getComponent() {
        return ((TuComponentActivity) getActivity()).component;
    }
}
