/*
 * Stand-in for the Appodeal ad SDK's native-ad view: a plain container that draws no ad content.
 */
package com.appodeal.ads.native_ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.appodeal.ads.NativeAd;

public class NativeAdViewContentStream extends FrameLayout {

    public NativeAdViewContentStream(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * nativeAd is ignored here; Appodeal's view shows that ad's content.
     */
    public NativeAdViewContentStream(Context context, NativeAd nativeAd) {
        super(context);
    }
}
