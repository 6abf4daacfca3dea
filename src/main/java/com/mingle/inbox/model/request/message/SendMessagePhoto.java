/*
 * Built like the audio body but with the photo message type. The file name goes under "name", and
 * the other arguments reach SendMessageBase in the order received.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.InboxMessage;

import java.util.List;

/**
 * Body of POST /v4/messages for a photo; the file is uploaded to the pre-signed post it answers.
 */
public class SendMessagePhoto extends SendMessageBase {
    @SerializedName("name") private final String name;

    public SendMessagePhoto(int userId, String userIdentity, String languagePreference, int conversationId,
                    List<Integer> userIds, int flashDuration, String name) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, InboxMessage.MESSAGE_TYPE_PHOTO);
        this.name = name;
    }
}
