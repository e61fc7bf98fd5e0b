/*
 * Turns the shared photo grid into a multiple-choice picker with a visible Done button. The grid's
 * own check state is the selection, and it is read only when Done is pressed.
 */
package com.fenvaro.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;

import picture.image.photo.gallery.folder.models.MediaItem;

import selfie.app.camera.R;

/** Several photos chosen; Done returns them as the parcelable list extra "adapterData". */
public class GridPickActivity extends PhotoGridActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets the layout and creates the grid.
        grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        View done = findViewById(R.id.gallery_done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid itself toggles the choice.
    }

    @Override
    public void onClick(View v) {
        ArrayList<MediaItem> chosen = new ArrayList<>();
        // Chosen photos keep their grid order.
        for (int i = 0; i < items.size(); i++) {
            if (grid.isItemChecked(i)) chosen.add(items.get(i));
        }
        // With nothing checked, Done does nothing and the picker stays open.
        if (chosen.isEmpty()) return;
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("adapterData", chosen));
        finish();
    }
}
