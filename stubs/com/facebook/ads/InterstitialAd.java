// Stand-in for the Audience Network ad SDK, an ad service (see README). There is no ad
// network here: a load reports no fill through the listener's onError, and nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd<InterstitialAdListener> {
    /**
     * The placement ID is ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
