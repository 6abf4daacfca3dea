// Stand-in for Google Mobile Ads' initialization status (play-services-ads is not served).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
