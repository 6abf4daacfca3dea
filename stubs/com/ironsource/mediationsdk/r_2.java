// Stand-in for the ironSource SDK's device-data collector that the SDK names r (the SDK is not
// served): collects nothing, so every answer is an empty object.
package com.ironsource.mediationsdk;

import org.json.JSONObject;

public class r_2 {
    public static JSONObject a(String[] keys) {
        return new JSONObject();
    }
}
