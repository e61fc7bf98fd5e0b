/*
 * Tells whether the app is debuggable by masking FLAG_DEBUGGABLE out of its ApplicationInfo flags.
 */
package net.fenvaro.android.xmlparser.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class SystemUtils {
    public static boolean isApplicationDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
