/*
 * Serializes the chosen GIF's content object under "giphy_content" and fixes the type to the Giphy
 * type. The remaining arguments, namely sender fields, conversation, recipients and flash
 * duration, pass unchanged to SendMessageBase.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.InboxGiphyContent;
import com.mingle.inbox.model.InboxMessage;

import java.util.List;

/**
 * Body of POST /v4/messages for a GIF picked from Giphy.
 */
public class SendMessageGiphy extends SendMessageBase {
    @SerializedName("giphy_content") private final InboxGiphyContent giphyContent;

    public SendMessageGiphy(int userId, String userIdentity, String languagePreference, int conversationId,
                    List<Integer> userIds, int flashDuration, InboxGiphyContent giphyContent) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, InboxMessage.MESSAGE_TYPE_GIPHY);
        this.giphyContent = giphyContent;
    }
}
