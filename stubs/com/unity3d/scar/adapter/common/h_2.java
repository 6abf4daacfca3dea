// Stand-in for Unity Ads' SCAR interstitial-ad listener that the SDK names h (Unity Ads is not
// served).
package com.unity3d.scar.adapter.common;

public interface h_2 {
}
