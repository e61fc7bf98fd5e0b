// Stand-in for the image-editing SDK (no registry serves it): the multiple editor and its options.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.util.EnumSet;
import java.util.Set;

public class TuEditMultipleComponent extends TuSdkComponent {
    // One option type for the skin, filter and multiple screens
    public static class Option {
        private Class<? extends Fragment> clazz;
        private final Set<TuEditActionType> disabled = EnumSet.noneOf(TuEditActionType.class);

        public void setComponentClazz(Class<? extends Fragment> clazz) {
            this.clazz = clazz;
        }

        public Fragment newFragment(Context context) {
            return Fragment.instantiate(context, clazz.getName());
        }

        public void setRetouchSize(float size) { // the stand-in does no retouching
        }

        public void setGroupFilterCellWidthDP(int width) { // the stand-in lists no filters
        }

        public void disableModule(TuEditActionType type) {
            disabled.add(type);
        }

        public boolean isModuleDisabled(TuEditActionType type) {
            return disabled.contains(type);
        }
    }

    public static class ComponentOption {
        private final Option skin = new Option(), filter = new Option(), multiple = new Option();

        public Option editSkinOption() {
            return skin;
        }

        public Option editFilterOption() {
            return filter;
        }

        public Option editMultipleOption() {
            return multiple;
        }
    }

    private final ComponentOption option = new ComponentOption();

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public ComponentOption componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImage(Bitmap bitmap) {
        image = bitmap;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    @Override
    public Fragment rootFragment() {
        return option.multiple.newFragment(activity);
    }
}
