// Stand-in for the image-editing SDK (no registry serves it): display facts.
package org.lasque.tusdk.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class TuSdkContext {
    public static class TuSdkSize {
        public int width, height;
    }

    public static TuSdkSize getDisplaySize() {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        TuSdkSize size = new TuSdkSize();
        size.width = m.widthPixels;
        size.height = m.heightPixels;
        return size;
    }
}
