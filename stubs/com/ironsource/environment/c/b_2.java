// Stand-in for the ironSource SDK's "md" object transform that the SDK names c.b (the SDK is not
// served): answers null, which its caller takes as "leave the object as it is".
package com.ironsource.environment.c;

import org.json.JSONObject;

public class b_2 {
    public static JSONObject a(JSONObject md) {
        return null;
    }
}
