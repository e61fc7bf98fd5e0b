/*
 * Holds one image's MediaStore row id and file path, rebuilds its content uri from the id, and
 * carries both across Parcels. writeToParcel and CREATOR must keep the same order: the long id
 * first, then the string path.
 */
package picture.image.photo.gallery.folder.models;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/** A photo of the device's MediaStore. */
public class MediaItem implements Parcelable {
    private final long id;
    private final String filePath;

    public MediaItem(long id, String filePath) {
        this.id = id;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The uri is the external images collection with the id appended, so it only names a row that
     * belongs to that collection.
     */
    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(filePath);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in.readLong(), in.readString());
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
