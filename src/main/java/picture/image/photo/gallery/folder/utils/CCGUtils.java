/*
 * Reads image rows from MediaStore into MediaItem lists. Both public helpers go through one query
 * that asks for the id and data columns and turns each cursor row into a MediaItem. QueryPhoto
 * queries a single uri, and queryPhotos queries the whole external collection sorted by date
 * taken.
 */
package picture.image.photo.gallery.folder.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import picture.image.photo.gallery.folder.models.MediaItem;

public class CCGUtils {
    /**
     * Order matters: query reads column 0 as the id and column 1 as the path.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

    /** The photo a MediaStore image uri names, or null when it names no row. */
    public static MediaItem QueryPhoto(Context context, Uri uri) {
        ArrayList<MediaItem> items = query(context, uri, null);
        return items.isEmpty() ? null : items.get(0);
    }

    /** The device's photos by the time they were taken. */
    public static ArrayList<MediaItem> queryPhotos(Context context, boolean newestFirst) {
        return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATE_TAKEN + (newestFirst ? " DESC" : " ASC"));
    }

    private static ArrayList<MediaItem> query(Context context, Uri uri, String sortOrder) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // A null cursor yields an empty list, so QueryPhoto then returns null.
        Cursor cursor = context.getContentResolver().query(uri, COLUMNS, null, null, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(new MediaItem(cursor.getLong(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return items;
    }
}
