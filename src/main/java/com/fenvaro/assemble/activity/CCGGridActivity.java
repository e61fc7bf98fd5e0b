/*
 * Builds a collage from the photos passed in "adapterData" and writes it as a JPEG to the app's
 * external pictures folder. Each photo is decoded at reduced size, turned upright by its EXIF
 * orientation, centre-cropped, scaled to a 600-pixel cell and copied into one white bitmap. The
 * result is set only when writing succeeds, but the activity finishes either way, so a failed
 * write reaches the caller as a cancel.
 */
package com.fenvaro.assemble.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.fenvaro.assemble.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import picture.image.photo.gallery.folder.models.MediaItem;

/** Draws the "adapterData" photos as one grid image, saves it as a JPEG and returns its file uri. */
public class CCGGridActivity extends AppCompatActivity {
    private static final int CELL = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<MediaItem> items = getIntent().getParcelableArrayListExtra("adapterData");
        // Columns are the rounded-up square root and rows the rounded-up quotient: 5 photos give 3
        // columns and (5 + 2) / 3 = 2 rows, an 1800 by 1200 canvas whose sixth cell stays white.
        int columns = (int) Math.ceil(Math.sqrt(items.size()));
        int rows = (items.size() + columns - 1) / columns;
        Bitmap grid = Bitmap.createBitmap(columns * CELL, rows * CELL, Bitmap.Config.ARGB_8888);
        grid.eraseColor(Color.WHITE);
        // One cell-sized buffer is reused for every photo.
        int[] pixels = new int[CELL * CELL];
        // Each photo's centre square, scaled into its cell, row by row.
        for (int i = 0; i < items.size(); i++) {
            Bitmap photo = decode(items.get(i).getFilePath());
            // A photo that cannot be decoded leaves its cell white.
            if (photo == null) continue;
            int side = Math.min(photo.getWidth(), photo.getHeight());
            // A 4000 by 3000 photo gives side 3000 and a crop starting 500 pixels from the left.
            Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
            Bitmap.createScaledBitmap(square, CELL, CELL, true).getPixels(pixels, 0, CELL, 0, 0, CELL, CELL);
            // Cells fill row by row: with 3 columns, photo index 4 lands at column 1, row 1, that
            // is x 600, y 600.
            grid.setPixels(pixels, 0, CELL, i % columns * CELL, i / columns * CELL, CELL, CELL);
        }
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "grid_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            grid.compress(Bitmap.CompressFormat.JPEG, 95, out);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first pass reads only the size. The sample factor is the short side over the cell
        // size, so a 3000-pixel short side asks for 5, which the decoder lowers to the power of
        // two 4, leaving a 750-pixel short side, not below the cell.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / CELL);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : BitmapUtil.rotateBitmapByDegree(bitmap, BitmapUtil.getBitmapDegree(path));
    }
}
