package com.zennemex.allvideodownload;

import android.util.Log;
import android.view.View;

import com.facebook.ads.InterstitialAd;

public class AdClickListener implements View.OnClickListener {
    public final ShowVideoButtonRunnable runnable;

    public AdClickListener(ShowVideoButtonRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        Log.e("intagram", "44 click");
        final ShowVideoButtonRunnable tmp = runnable;
        final InterstitialAd interstitialAd1 = tmp.delayed.activity.interstitialAd;
        if (interstitialAd1 == null || !interstitialAd1.isAdLoaded()) {
            tmp.delayed.activity.onVideoFound(tmp.videos);
            tmp.delayed.activity.loadInterstitialAd();
            return;
        }
        tmp.delayed.activity.interstitialAd.loadAd(
        tmp.delayed.activity.interstitialAd.buildLoadAdConfig()
                .withAdListener(new AdReloadListener(this))
                .build());
    }

}
