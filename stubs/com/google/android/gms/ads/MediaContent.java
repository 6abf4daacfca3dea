// Stand-in for Google Mobile Ads' media content (play-services-ads is not served).
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    VideoController getVideoController();
}
