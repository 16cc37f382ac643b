/*
 * Handles taps on the download button after a page reports a played video. With no loaded
 * interstitial, the videos go straight to onVideoFound. Otherwise the ad is reloaded with an
 * AdReloadListener, which forwards the videos later.
 */
package com.zennemex.allvideodownload;

import android.util.Log;
import android.view.View;

public class AdClickListener implements View.OnClickListener {
    public final ShowVideoButtonRunnable runnable;

    public AdClickListener(ShowVideoButtonRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        Log.e("intagram", "44 click");
        // This branch also starts a new ad for the next tap.
        if (runnable.delayed.activity.interstitialAd == null || !runnable.delayed.activity.interstitialAd.isAdLoaded()) {
            runnable.delayed.activity.onVideoFound(runnable.videos);
            runnable.delayed.activity.loadInterstitialAd();
            return;
        }
        runnable.delayed.activity.interstitialAd.loadAd(
                runnable.delayed.activity.interstitialAd.buildLoadAdConfig()
                .withAdListener(new AdReloadListener(this))
                .build());
    }

}
