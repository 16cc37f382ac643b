// Stand-in for the Audience Network ad SDK, an ad service (see README). There is no ad
// network here: a load reports no fill through the listener's onError, and nothing is shown.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StandInAd<L extends AdListener> implements Ad {
    public LoadAdConfig<L> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig());
    }

    /** Answers on the main thread, as the SDK does, with no fill. */
    public void loadAd(LoadAdConfig<L> config) {
        final L listener = config.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, AdError.NO_FILL));
        }
    }

    /**
     * Always false, unlike the SDK after a successful load.
     */
    public boolean isAdLoaded() {
        return false;
    }
}
