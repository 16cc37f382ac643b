package com.zennemex.allvideodownload;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdReloadListener implements InterstitialAdListener {
    public final AdClickListener adClick;

    public AdReloadListener(AdClickListener postRun) {
        this.adClick = postRun;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {}
    @Override
    public void onInterstitialDismissed(Ad ad) {
        adClick.runnable.delayed.activity.onVideoFound(adClick.runnable.videos);
        MainActivity tmp = adClick.runnable.delayed.activity;
        tmp.interstitialAd = new InterstitialAd(tmp, tmp.getString(R.string.FB_INTERSTITIAL));
        adClick.runnable.delayed.activity.interstitialAd.loadAd();
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        MainActivity tmp = adClick.runnable.delayed.activity;
        tmp.interstitialAd = new InterstitialAd(tmp, tmp.getString(R.string.FB_INTERSTITIAL));
        adClick.runnable.delayed.activity.interstitialAd.loadAd();
    }
    @Override
    public void onAdLoaded(Ad ad) {}
    @Override
    public void onAdClicked(Ad ad) {}
    @Override
    public void onLoggingImpression(Ad ad) {}
}
