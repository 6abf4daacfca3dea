// Stand-in for Unity Ads' SCAR rewarded-ad listener that the SDK names g (Unity Ads is not served).
package com.unity3d.scar.adapter.common;

public interface g_2 {
}
