/*
 * Converts objects to and from JSON strings, creating a new default Gson instance on each call.
 */
package app.util;

import com.google.gson.Gson;

public class JsonUtils {
    public static <E> String toJson(E data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    public static <E> E fromJson(String json, Class<E> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }
}
