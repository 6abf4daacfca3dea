/*
 * Converts a list of InboxMessage objects to and from a JSON string with Gson; a null input in
 * either direction yields null rather than an empty value.
 */
package inbox.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.inbox.model.InboxMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MessageListConverter {
    public ArrayList<InboxMessage> fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            // The anonymous subclass keeps the generic element type, so Gson builds InboxMessage
            // items instead of generic maps.
            Type inboxMessages = new TypeToken<ArrayList<InboxMessage>>() {
            }.getType();
            return gson.fromJson(json, inboxMessages);
        }
        return null;
    }

    public String toJson(ArrayList<InboxMessage> messages) {
        if (messages != null) {
            Gson gson = new Gson();
            String json = gson.toJson(messages);
            return json;
        }
        return null;
    }
}
