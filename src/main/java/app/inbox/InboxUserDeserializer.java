/*
 * Turns JSON into an InboxUser, moving a non-zero id into an unset (zero) inbox user id and then
 * clearing id, so id 42 with inbox user id 0 becomes inbox user id 42 and id 0.
 */
package app.inbox;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mingle.inbox.model.InboxUser;

import java.lang.reflect.Type;

public class InboxUserDeserializer implements JsonDeserializer<InboxUser> {

    @Override
    public InboxUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A plain Gson is used, so parsing does not call back into this deserializer.
        Gson gson = new Gson();
        InboxUser user = gson.fromJson(json, InboxUser.class);
        if (user != null) {
            // Move the id into the inbox user id when only the id is set
            if (user.getId() != 0 && user.getInboxUserId() == 0) {
                user.setInboxUserId(user.getId());
                user.setId(0);
            }
        }

        return user;
    }
}
