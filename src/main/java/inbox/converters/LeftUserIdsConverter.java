/*
 * Converts an int array of user IDs to and from a JSON string with Gson, mapping null to null in
 * both directions.
 */
package inbox.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LeftUserIdsConverter {
    public int[] fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass supplies int[] as Gson's target type.
            Type leftUserIds = new TypeToken<int[]>() {
            }.getType();
            return gson.fromJson(json, leftUserIds);
        }
        return null;
    }

    public String toJson(int[] leftUserIds) {
        if (leftUserIds != null) {
            Gson gson = new Gson();
            String json = gson.toJson(leftUserIds);
            return json;
        }
        return null;
    }
}
