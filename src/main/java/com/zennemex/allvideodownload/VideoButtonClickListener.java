/*
 * On each tap, sends the videos held by its ShowVideoButtonTask straight to
 * MainActivity.onVideoFound, with no interstitial.
 */
package com.zennemex.allvideodownload;

import android.util.Log;
import android.view.View;

public class VideoButtonClickListener implements View.OnClickListener {
    public final ShowVideoButtonTask task;

    public VideoButtonClickListener(ShowVideoButtonTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        Log.e("intagram", "55  click");
        task.delayed.activity.onVideoFound(task.videos);
    }
}
