/*
 * Listens to the interstitial that AdClickListener reloads, and reaches MainActivity through the
 * click listener's runnable chain. On dismissal it forwards the stored videos to onVideoFound,
 * then installs a fresh interstitial. On an error it only installs the fresh one, so the videos
 * are not passed on in that case.
 */
package com.zennemex.allvideodownload;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdReloadListener implements InterstitialAdListener {
    public final AdClickListener adClick;

    public AdReloadListener(AdClickListener adClick) {
        this.adClick = adClick;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {}
    @Override
    public void onInterstitialDismissed(Ad ad) {
        adClick.runnable.delayed.activity.onVideoFound(adClick.runnable.videos);
        MainActivity activity = adClick.runnable.delayed.activity;
        // The replacement is loaded without a listener, so none of this code reacts to its later
        // events.
        activity.interstitialAd = new InterstitialAd(activity, activity.getString(R.string.FB_INTERSTITIAL));
        adClick.runnable.delayed.activity.interstitialAd.loadAd();
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        MainActivity activity = adClick.runnable.delayed.activity;
        activity.interstitialAd = new InterstitialAd(activity, activity.getString(R.string.FB_INTERSTITIAL));
        adClick.runnable.delayed.activity.interstitialAd.loadAd();
    }
    @Override
    public void onAdLoaded(Ad ad) {}
    @Override
    public void onAdClicked(Ad ad) {}
    @Override
    public void onLoggingImpression(Ad ad) {}
}
