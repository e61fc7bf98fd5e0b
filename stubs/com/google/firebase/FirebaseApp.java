// Stand-in for Firebase (no registry serves it): keeps the app context for FirebaseDatabase.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static Context context;

    public static void initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
    }
}
