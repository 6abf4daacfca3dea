// Stand-in for the Appodeal SDK's initialization callback (the SDK is not served).
package com.appodeal.ads.initializing;

import java.util.List;

public interface ApdInitializationCallback {
    void onInitializationFinished(List<ApdInitializationError> errors);
}
