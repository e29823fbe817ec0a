package com.torletia.app.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.torletia.app.R;
import com.torletia.app.model.Resource;

import java.io.File;

/**
 * Shows the picture of a photo note (the "resource" extra) full size, from the note host or from
 * this phone.
 */
public class PictureViewerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_viewer);
        Resource resource = (Resource) getIntent().getSerializableExtra("resource");
        initToolBar((Toolbar) findViewById(R.id.toolbar), true, resource.getListTitle());
        ImageView picture = findViewById(R.id.picture_iv);
        String path = resource.getPath();
        if (path.startsWith("http")) {
            Glide.with(this).load(path).fitCenter().into(picture);
        } else {
            Glide.with(this).load(new File(path)).fitCenter().into(picture);
        }
    }
}
