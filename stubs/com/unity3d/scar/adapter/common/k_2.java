// Stand-in for Unity Ads' SCAR main-thread helper that the SDK names k (Unity Ads is not served).
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class k_2 {
    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
