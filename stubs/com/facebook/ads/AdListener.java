// Stand-in for the Audience Network ad SDK, an ad service (see README). There is no ad
// network here: a load reports no fill through the listener's onError, and nothing is shown.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
