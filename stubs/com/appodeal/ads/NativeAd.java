// Stand-in for the Appodeal SDK's native ad (the SDK is not served). The stand-in SDK never hands
// one out, so only the members the app reads are declared.
package com.appodeal.ads;

import android.content.Context;
import android.view.View;

public interface NativeAd {
    String getTitle();

    String getDescription();

    String getCallToAction();

    float getRating();

    View getProviderView(Context context);

    void destroy();
}
