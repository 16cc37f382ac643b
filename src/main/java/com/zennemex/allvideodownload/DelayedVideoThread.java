/*
 * Does the same as DelayedVideoRunnable, but for reports that carry a JSON list of source URLs. It
 * is a Thread itself, so it is started directly. It posts a ShowVideoButtonTask, whose button
 * skips the ad.
 */
package com.zennemex.allvideodownload;

import app.media.MediaFileUtils;

import app.download.VideoSource;

import java.util.ArrayList;
import java.util.Random;

public class DelayedVideoThread extends Thread {
    public final MainActivity activity;
    public final String url;
    public final String title;
    public final String pageUrl;

    public DelayedVideoThread(MainActivity activity, String url, String title, String pageUrl) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.pageUrl = pageUrl;
    }

    @Override
    public void run() {
        try {
            // Wait a short random time before offering the found video
            Thread.sleep((long) (new Random().nextDouble() * 500) + 100);
            final ArrayList<VideoSource> videos = new ArrayList<>();
            // The pattern picks the first http run in the JSON text, so only the first listed
            // source is kept.
            videos.add(new VideoSource(MediaFileUtils.extractMatch(url, "(http[^\"]+)"), title, pageUrl));
            activity.runOnUiThread(new ShowVideoButtonTask(this, videos));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
