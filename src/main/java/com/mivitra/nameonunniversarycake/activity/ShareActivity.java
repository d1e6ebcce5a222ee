/*
 * Decodes the file at the path passed in the "uri" extra and shows it. The share button sends that
 * file through a system chooser as a FileProvider content Uri with a read grant.
 */
package com.mivitra.nameonunniversarycake.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mivitra.nameonunniversarycake.R;

import java.io.File;

/**
 * Shows the saved picture whose file path comes under "uri" and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The extra holds a file system path rather than a Uri string; decodeFile and new File
        // both treat it as a path.
        final String path = getIntent().getStringExtra("uri");
        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authority must match a provider declared as the package name plus
                // ".fileProvider", and the file must sit in a directory that provider exposes, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".fileProvider", new File(path));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The grant lets the receiving app open the content Uri without needing its own
                // storage access.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        });
    }
}
