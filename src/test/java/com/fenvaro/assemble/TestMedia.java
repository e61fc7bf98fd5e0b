/*
 * Serves an in-memory images table through the MediaStore authority for Robolectric tests.
 * addPhoto writes a one-colour JPEG into the app's files directory and appends its row; query
 * projects and optionally sorts those rows; openFile opens the file behind one row. The rows and
 * the registering context live in static fields, so they carry over until addPhoto sees a
 * different application context or reset is called.
 */
package com.fenvaro.assemble;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Test stand-in for the device's MediaStore: an in-memory images table over small JPEG files.
public class TestMedia extends ContentProvider {
    /**
     * Column order equals each row's array layout, so indexOf gives the array slot; a projection
     * column not in this list gives -1, and reading that slot throws.
     */
    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "datetaken", "date_added");
    private static final List<Object[]> ROWS = new ArrayList<>();
    private static Context app;

    /** Writes a 40x30 JPEG of one colour and registers it; returns its content uri. */
    public static Uri addPhoto(Context context, int color, long dateTaken) {
        // A changed application context marks a new test run, so the provider is registered once
        // per context.
        if (app != context.getApplicationContext()) { // a new test
            reset();
            app = context.getApplicationContext();
            Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
        }
        // Ids run 1, 2, 3 in insertion order and also form the file name, e.g. the third photo is
        // photo3.jpg with id 3; reset starts them again at 1.
        long id = ROWS.size() + 1;
        File file = new File(context.getFilesDir(), "photo" + id + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // date_added is stored in seconds, so a dateTaken of 2000 ms gives 2.
        ROWS.add(new Object[]{id, file.getPath(), dateTaken, dateTaken / 1000});
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    public static void reset() {
        ROWS.clear();
        app = null;
    }

    // The rows a uri names: one for .../media/<id>, else all.
    private static List<Object[]> rows(Uri uri) {
        List<Object[]> rows = new ArrayList<>();
        // A last segment of digits selects the row whose id matches, e.g. .../media/2 gives only
        // id 2, while .../media gives all rows; selection and args are ignored.
        for (Object[] r : ROWS) if (!uri.getLastPathSegment().matches("\\d+") || r[0].toString().equals(uri.getLastPathSegment())) rows.add(r);
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] cols = projection != null ? projection : COLUMNS.toArray(new String[0]);
        List<Object[]> rows = rows(uri);
        // Only a sort order starting with datetaken is honoured, and a desc ending in any case
        // reverses it; otherwise rows keep insertion order.
        if (sortOrder != null && sortOrder.startsWith("datetaken")) {
            int sign = sortOrder.toLowerCase().endsWith("desc") ? -1 : 1;
            rows.sort((a, b) -> sign * Long.compare((Long) a[2], (Long) b[2]));
        }
        MatrixCursor cursor = new MatrixCursor(cols);
        for (Object[] r : rows) {
            Object[] values = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) values[i] = r[COLUMNS.indexOf(cols[i])];
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Exactly one row must match, so a collection uri or an unknown id throws
        // FileNotFoundException.
        if (rows(uri).size() != 1) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File((String) rows(uri).get(0)[1]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public String getType(Uri uri) { return "image/jpeg"; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] args) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
