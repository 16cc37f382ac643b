/*
 * Fills the screen with a VideoView that has playback controls, shows a loading dialog, then opens
 * the path or URL from the "vid" extra.
 */
package com.zennemex.allvideodownload;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.download.VideoPreparedListener;

/**
 * Plays the file or URL given in the "vid" extra, titled with the "name" extra.
 */
public class VideoPlayer extends AppCompatActivity {
    /**
     * Static, so it can be reached without an instance of this activity; each onCreate replaces
     * the previous dialog.
     */
    public static ProgressDialog loadingDialog;
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        setTitle(getIntent().getStringExtra("name"));
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading ...");
        loadingDialog.show();
        videoView.setMediaController(new MediaController(this));
        // Set before the path, because setting the path starts opening the video.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setVideoPath(getIntent().getStringExtra("vid"));
    }
}
