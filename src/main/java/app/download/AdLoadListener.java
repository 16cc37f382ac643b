/*
 * Shows or hides a native ad slot depending on how the Facebook Audience Network ad load ends. On
 * load, it makes the scroll view and ad layout visible and passes the stored NativeAd to
 * MainActivity.bindNativeAd to fill the layout. On error, it logs the message and collapses both
 * views. The NativeAd given to the constructor should be the one this listener is attached to,
 * because it is the ad that gets bound. The click, media and impression callbacks do nothing.
 */
package app.download;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.zennemex.allvideodownload.MainActivity;

public class AdLoadListener implements NativeAdListener {

    public final MainActivity activity;
    public final ScrollView bannerScroll;
    public final NativeAdLayout nativeAdHolder;
    public final Context context;
    public final NativeAd nativeAd;

    public AdLoadListener(MainActivity activity, ScrollView bannerScroll, NativeAdLayout nativeAdHolder,
                          Context context, NativeAd nativeAd) {
        this.activity = activity;
        this.bannerScroll = bannerScroll;
        this.nativeAdHolder = nativeAdHolder;
        this.context = context;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) { }

    @Override
    public void onError(Ad ad, AdError err) {
        Log.e("adtag", "error = " + err.getErrorMessage());
        // The scroll view and the ad layout both collapse and take no space.
        bannerScroll.setVisibility(View.GONE);
        nativeAdHolder.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Both views are made visible before binding, which undoes the GONE state that onError
        // sets.
        bannerScroll.setVisibility(View.VISIBLE);
        nativeAdHolder.setVisibility(View.VISIBLE);
        MainActivity.bindNativeAd(activity, context, nativeAd, nativeAdHolder);
    }
}
