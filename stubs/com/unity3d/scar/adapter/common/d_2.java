// Stand-in for Unity Ads' SCAR adapter handle that the SDK names d (Unity Ads is not served).
package com.unity3d.scar.adapter.common;

public interface d_2 {
}
