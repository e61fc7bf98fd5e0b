/*
 * Shows PromotionSDK's current app list in a plain ListView, one row per app with its name and a
 * Glide-loaded icon. A tapped row opens the app's url in whatever handles it.
 */
package net.fenvaro.android.xmlparser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Lists the promoted apps PromotionSDK keeps; a tap opens the app's store url.
 */
public class GiftActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        // The adapter wraps the list object held when the screen opens; a later InitAppInfoList
        // swaps in a new list that this screen never sees.
        list.setAdapter(new ArrayAdapter<GiftEntity>(this, android.R.layout.activity_list_item, android.R.id.text1,
                PromotionSDK.apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates the row and sets text1 from toString, which the next line
                // replaces with the name.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).name);
                Glide.with(GiftActivity.this).load(getItem(position).iconUrl)
                        .into((ImageView) row.findViewById(android.R.id.icon));
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(((GiftEntity) parent.getItemAtPosition(position)).url))));
    }
}
