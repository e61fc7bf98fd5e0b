/*
 * Queries the device's photos once in onCreate and shows them in a GridView whose adapter builds
 * square, Glide-loaded ImageViews. By default a tap ends the activity with RESULT_OK and the
 * tapped item's uri. Subclasses use the protected items and grid after calling super.onCreate, and
 * override onItemClick to change what a tap does.
 */
package com.fenvaro.assemble.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import picture.image.photo.gallery.folder.models.MediaItem;
import picture.image.photo.gallery.folder.utils.CCGUtils;

import selfie.app.camera.R;

/** A grid of the device's photos from MediaStore, newest first; a tap returns that photo's uri. */
public class PhotoGridActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    protected ArrayList<MediaItem> items;
    protected GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_grid);
        // The "newestFirst" extra picks the order and defaults to true when absent.
        items = CCGUtils.queryPhotos(this, getIntent().getBooleanExtra("newestFirst", true));
        grid = findViewById(R.id.gallery_grid);
        // The layout resource 0 is never inflated, because getView builds its own views.
        grid.setAdapter(new ArrayAdapter<MediaItem>(this, 0, items) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView image = (ImageView) view;
                // A recycled view already has its scale type, padding and frame, so these are set
                // only on new views.
                if (image == null) {
                    image = new ImageView(getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setPadding(6, 6, 6, 6);
                    // A chosen photo (GridPickActivity) is framed in the accent colour.
                    StateListDrawable frame = new StateListDrawable();
                    frame.addState(new int[]{android.R.attr.state_activated},
                            new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorPrimary)));
                    image.setBackground(frame);
                }
                // Square cells.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ((GridView) parent).getColumnWidth()));
                // Glide ties the request to the view, so loading into a recycled view replaces its
                // earlier request.
                Glide.with(image).load(getItem(position).getFilePath()).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().setData(items.get(position).getUri()));
        finish();
    }
}
