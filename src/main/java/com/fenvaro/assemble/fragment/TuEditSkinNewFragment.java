/*
 * Narrows the skin tool's action buttons and, once a face is found, applies preset parameter
 * values chosen by the position Mango reports.
 */
package com.fenvaro.assemble.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.fenvaro.assemble.Mango;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.impl.components.filter.TuEditSkinFragment;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

public class TuEditSkinNewFragment extends TuEditSkinFragment {
    @Override
    protected View buildActionButton(String actionString, int actionId)
    {
        // 按钮宽度设为屏幕宽度的六分之一
        View view = super.buildActionButton(actionString, actionId);
        if (view != null)
        {
            // For a display 1080 px wide, this gives floor(1080 / 6.0) = 180 px per button, with
            // the height filling the parent and all margins cleared.
            int width = (int) Math.floor(TuSdkContext.getDisplaySize().width / 6.0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);
            view.setLayoutParams(lp);
        }

        return view;
    }

    @Override
    protected void onFaceDetectionResult(boolean result)
    {
        super.onFaceDetectionResult(result);
        // If no face is detected, or the position is 0, the tool is left untouched.
        if (!result || Mango.getPosition() == 0)
        {
            return;
        }

        // Position 3 selects action 0 and sets parameter 5 to 0.5 through the superclass handler.
        // It then calls action 5 three times around a second, identical set, hiding and finally
        // re-showing the config view.
        if (Mango.getPosition() == 3) {


            handleAction(0);
            // getConfigView() must implement ParameterConfigViewInterface, or this cast throws
            // ClassCastException.
            super.onParameterConfigDataChanged((ParameterConfigViewInterface) getConfigView(), 5, 0.5f);

            handleAction(5);
            setConfigViewShowState(false);
            handleAction(5);
            super.onParameterConfigDataChanged((ParameterConfigViewInterface) getConfigView(), 5, 0.5f);
            handleAction(5);
            setConfigViewShowState(true);



        }else {

            // Any other nonzero position sets parameter 0 to 0.5, forces a render, switches to
            // action 35 and leaves the config view hidden.
            handleAction(0);
            super.onParameterConfigDataChanged((ParameterConfigViewInterface) getConfigView(), 0, 0.5f);

            requestRender();

            handleAction(35);
            setConfigViewShowState(false);


        }

    }
}
