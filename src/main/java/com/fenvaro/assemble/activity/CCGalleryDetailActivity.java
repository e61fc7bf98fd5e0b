/*
 * Opens the shared photo grid with a column count and start position taken from its intent, and
 * shows a tapped photo's file instead of returning it.
 */
package com.fenvaro.assemble.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/** The album: the device's photos by the time they were taken; a tap shows that photo in ShareActivity. */
public class CCGalleryDetailActivity extends PhotoGridActivity {

    /**
     * The extras are read back in onCreate, and "newestFirst" is read by PhotoGridActivity when it
     * queries the photos.
     */
    public static Intent getDetailTimeIntent(Context context, int columns, boolean newestFirst, int position) {
        return new Intent(context, CCGalleryDetailActivity.class).putExtra("columns", columns)
                .putExtra("newestFirst", newestFirst).putExtra("position", position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 4 columns and the first photo.
        grid.setNumColumns(getIntent().getIntExtra("columns", 4));
        grid.setSelection(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, ShareActivity.class).putExtra("file", items.get(position).getFilePath()));
    }
}
