// Stand-in for the Appodeal SDK's CCPA consent value (the SDK is not served).
package com.appodeal.ads.regulator;

public enum CCPAUserConsent {
    OptIn
}
