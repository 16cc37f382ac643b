/*
 * Runs on the UI thread to show the download button. Its tap goes through VideoButtonClickListener
 * and hands these videos to onVideoFound with no ad in between.
 */
package com.zennemex.allvideodownload;

import android.view.View;

import app.download.VideoSource;

import java.util.ArrayList;

public class ShowVideoButtonTask implements Runnable {
    public final DelayedVideoThread delayed;
    public final ArrayList<VideoSource> videos;

    public ShowVideoButtonTask(DelayedVideoThread delayed, ArrayList<VideoSource> videos) {
        this.delayed = delayed;
        this.videos = videos;
    }

    @Override
    public void run() {
        delayed.activity.downloadFab.setVisibility(View.VISIBLE);
        delayed.activity.downloadFab.setOnClickListener(new VideoButtonClickListener(this));
    }
}
