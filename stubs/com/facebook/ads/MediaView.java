// Stand-in for the Audience Network ad SDK, an ad service (see README). There is no ad
// network here: a load reports no fill through the listener's onError, and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    /**
     * Stays empty, whereas the SDK's MediaView renders media.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
