// Stand-in for the Google Mobile Ads query info (play-services-ads is not served).
package com.google.android.gms.ads.query;

public class QueryInfo {
}
