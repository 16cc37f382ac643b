package com.zennemex.allvideodownload;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows the GIF (or other image) file given in the "gif" extra.
 */
public class Gifanimate_act extends AppCompatActivity {
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        setContentView(imageView);
        // Glide loads off the main thread and ties the request to this activity's lifecycle. A
        // missing "gif" extra makes new File throw.
        Glide.with(this).load(new File(getIntent().getStringExtra("gif"))).into(imageView);
    }
}
