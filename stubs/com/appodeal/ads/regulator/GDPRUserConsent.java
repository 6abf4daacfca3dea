// Stand-in for the Appodeal SDK's GDPR consent value (the SDK is not served).
package com.appodeal.ads.regulator;

public enum GDPRUserConsent {
    Personalized
}
