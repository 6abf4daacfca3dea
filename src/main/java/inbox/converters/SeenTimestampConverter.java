/*
 * Converts a list of InboxSeenTime entries to and from JSON with Gson; null in either direction
 * comes back as null, never an empty list or string.
 */
package inbox.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.inbox.model.InboxSeenTime;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SeenTimestampConverter {
    public ArrayList<InboxSeenTime> fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            // Capturing the full generic type lets Gson create InboxSeenTime elements rather than
            // plain maps.
            Type seenTimes = new TypeToken<ArrayList<InboxSeenTime>>() {
            }.getType();
            return gson.fromJson(json, seenTimes);
        }
        return null;
    }

    public String toJson(ArrayList<InboxSeenTime> seenTimes) {
        if (seenTimes != null) {
            Gson gson = new Gson();
            String json = gson.toJson(seenTimes);
            return json;
        }
        return null;
    }
}
