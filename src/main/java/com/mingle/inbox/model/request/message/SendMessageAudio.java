/*
 * Adds the file's name under "name" and fixes the message type to the audio type. The conversation
 * id, recipient ids and flash duration go to SendMessageBase unchanged, together with the sender
 * fields.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.InboxMessage;

import java.util.List;

/**
 * Body of POST /v4/messages for a voice message; the file is uploaded to the pre-signed post it answers.
 */
public class SendMessageAudio extends SendMessageBase {
    @SerializedName("name") private final String name;

    public SendMessageAudio(int userId, String userIdentity, String languagePreference, int conversationId,
                    List<Integer> userIds, int flashDuration, String name) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, InboxMessage.MESSAGE_TYPE_AUDIO);
        this.name = name;
    }
}
