/*
 * Holds the running Application in a static field so code without a Context can reach it, and
 * keeps boolean settings in the private "settings" preferences.
 */
package com.fenvaro.assemble;

import android.app.Application;

public class TuApplication extends Application {

    private static TuApplication me;

    public static TuApplication me() {
        return me;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // me() returns null until this runs.
        me = this;
    }

    // Boolean settings (Camera_Mode), false until set.
    public boolean getGrid(String key) {
        return getSharedPreferences("settings", MODE_PRIVATE).getBoolean(key, false);
    }

    public void setGrid(String key, boolean value) {
        getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
