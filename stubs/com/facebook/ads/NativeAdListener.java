// Stand-in for the Audience Network ad SDK, an ad service (see README). There is no ad
// network here: a load reports no fill through the listener's onError, and nothing is shown.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
