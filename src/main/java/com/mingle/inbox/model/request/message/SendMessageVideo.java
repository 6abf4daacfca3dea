/*
 * Builds the JSON body for sending a video message: the sender, conversation, recipient and flash
 * fields go to SendMessageBase with the video message type fixed, and this class adds only the
 * file name.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.InboxMessage;

import java.util.List;

/**
 * Body of POST /v4/messages for a video; the file and its thumbnail are uploaded to the pre-signed posts it answers.
 */
public class SendMessageVideo extends SendMessageBase {
    @SerializedName("name") private final String name;

    public SendMessageVideo(int userId, String userIdentity, String languagePreference, int conversationId,
                    List<Integer> userIds, int flashDuration, String name) {
        super(userId, userIdentity, languagePreference, conversationId, userIds, flashDuration, InboxMessage.MESSAGE_TYPE_VIDEO);
        this.name = name;
    }
}
