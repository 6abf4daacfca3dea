/*
 * Converts a list of InboxUser objects to and from JSON with Gson; null input in either direction
 * returns null.
 */
package inbox.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.inbox.model.InboxUser;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserListConverter {
    public ArrayList<InboxUser> fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            // The TypeToken keeps the InboxUser element type, which the erased ArrayList class
            // alone would lose.
            Type users = new TypeToken<ArrayList<InboxUser>>() {
            }.getType();
            return gson.fromJson(json, users);
        }
        return null;
    }

    public String toJson(ArrayList<InboxUser> users) {
        if (users != null) {
            Gson gson = new Gson();
            String json = gson.toJson(users);
            return json;
        }
        return null;
    }
}
