// Stand-in for the Audience Network ad SDK, an ad service (see README). There is no ad
// network here: a load reports no fill through the listener's onError, and nothing is shown.
package com.facebook.ads;

public class LoadAdConfig<L extends AdListener> {
    L listener;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }
}
