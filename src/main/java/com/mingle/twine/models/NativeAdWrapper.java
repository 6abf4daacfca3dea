/*
 * List item holding either a native ad or a content item of type T, depending on which constructor
 * was used; hasItemContent tells the two apart.
 */
package com.mingle.twine.models;

import com.appodeal.ads.NativeAd;

public class NativeAdWrapper<T> {
    private NativeAd nativeAd;

    private T itemContent;

    public NativeAdWrapper(T itemContent) {
        this.itemContent = itemContent;
    }

    public NativeAdWrapper(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public T getItemContent() {
        return this.itemContent;
    }

    public NativeAd getNativeAd() {
        return this.nativeAd;
    }

    public boolean hasItemContent() {
        return this.itemContent != null;
    }
}
