// Stand-in for the image-editing SDK (no registry serves it): the filter manager is ready at once.
package org.lasque.tusdk.core;

import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class TuSdk {
    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
        new Handler(Looper.getMainLooper()).post(() -> delegate.onFilterManagerInited(new FilterManager()));
    }
}
