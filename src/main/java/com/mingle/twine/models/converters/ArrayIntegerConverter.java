/*
 * Converts between int arrays and their JSON array text with Gson, for example [1,2] to "[1,2]"
 * and back, and passes null through unchanged in both directions.
 */
package com.mingle.twine.models.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ArrayIntegerConverter {
    public int[] fromJson(String json) {
        return json == null ? null : new Gson().fromJson(json, new TypeToken<int[]>() {
        }.getType());
    }

    public String toJson(int[] someObjects) {
        return someObjects == null ? null : new Gson().toJson(someObjects);
    }
}
