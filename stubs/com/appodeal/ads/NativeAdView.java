// Stand-in for the Appodeal SDK's native ad container view (the SDK is not served): a plain frame
// that tracks nothing.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
    }

    public void setDescriptionView(View view) {
    }

    public void setRatingView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeIconView(NativeIconView view) {
    }

    public void setNativeMediaView(NativeMediaView view) {
    }

    public void setProviderView(View view) {
    }

    public void registerView(NativeAd nativeAd) {
    }

    public void unregisterViewForInteraction() {
    }
}
