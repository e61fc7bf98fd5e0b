/*
 * Reads a JPEG's EXIF orientation as degrees and rotates a bitmap by that amount, so decoded
 * photos display upright.
 */
package com.fenvaro.assemble.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtil {

    /** The clockwise rotation (0, 90, 180, 270) the file's EXIF orientation asks for. */
    public static int getBitmapDegree(String path) {
        // An unreadable file gives 0, and so does any orientation other than the three plain
        // rotations, such as a mirrored one.
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // With 0 the same bitmap comes back. Otherwise a new bitmap is made, with width and height
        // swapped for 90 or 270, so a 4000 by 3000 image becomes 3000 by 4000.
        if (degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
