/*
 * Checks that its "file" extra names an existing file and previews it with Glide. The send button
 * passes the file to a chooser as a content uri.
 */
package com.fenvaro.assemble.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;

import selfie.app.camera.R;

/** Shows the image at the "file" extra and sends it to another app. */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("file");
        // A missing extra, or a path that is not a regular file, shows a toast and closes the
        // screen before any layout is set.
        if (path == null || !new File(path).isFile()) {
            Toast.makeText(this, R.string.another, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        file = new File(path);
        setContentView(R.layout.share_activity);
        Glide.with(this).load(file).into((ImageView) findViewById(R.id.share_image));
        findViewById(R.id.share_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or this throws.
        Uri uri = FileProvider.getUriForFile(this, "selfie.app.camera.fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_send)));
    }
}
