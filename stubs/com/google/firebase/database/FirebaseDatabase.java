// Stand-in for Firebase (no registry serves it): the database is a JSON document in a file. Its place is the
// string resource firebase_database_file; empty means firebase-database.json in the app's files dir.
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseDatabase {
    private final File file;

    private FirebaseDatabase(File file) {
        this.file = file;
    }

    public static FirebaseDatabase getInstance() {
        Context context = FirebaseApp.context;
        int id = context.getResources().getIdentifier("firebase_database_file", "string", context.getPackageName());
        String place = id == 0 ? "" : context.getString(id);
        return new FirebaseDatabase(place.isEmpty() ? new File(context.getFilesDir(), "firebase-database.json") : new File(place));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(file, path);
    }
}
