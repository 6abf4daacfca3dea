// Stand-in for Unity Ads' SCAR base adapter that the SDK names j (Unity Ads is not served): holds
// what its subclasses use: a = the signals collector, b = loaded ads by key, d = the adapter
// handle.
package com.unity3d.scar.adapter.common;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import scar.QueryInfoMetadata;

public abstract class j_2 {
    protected Object a;
    protected final Map<String, Object> b = new ConcurrentHashMap<>();
    protected final d_2 d;

    public j_2(d_2 scarAdapter) {
        this.d = scarAdapter;
    }

    public abstract void c(Context context, QueryInfoMetadata queryInfo, g_2 adListener);

    public abstract void d(Context context, QueryInfoMetadata queryInfo, h_2 adListener);
}
