// Stand-in for Google Mobile Ads' load error (play-services-ads is not served): there is no ad
// network here.
package com.google.android.gms.ads;

public class LoadAdError {
}
