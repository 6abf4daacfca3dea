/*
 * Puts the text itself under "content" and sets the text message type. The sender, conversation,
 * recipient ids and flash duration pass on to SendMessageBase.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.InboxMessage;

import java.util.List;

/**
 * Body of POST /v4/messages for a text message.
 */
public class SendMessageText extends SendMessageBase {
    @SerializedName("content") private final String content;

    public SendMessageText(int userId, String userIdentity, String languagePreference, int conversationId,
                    List<Integer> userIds, int flashDuration, String content) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, InboxMessage.MESSAGE_TYPE_TEXT);
        this.content = content;
    }
}
