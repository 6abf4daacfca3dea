// Stand-in for the ironSource SDK's list of device-data keys that the SDK names f.a (the SDK is
// not served): no keys.
package com.ironsource.environment.f;

public class a_2 {
    public static String[] a() {
        return new String[0];
    }
}
