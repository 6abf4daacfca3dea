/*
 * Abstract base for message-sending payloads. It fixes the message type at construction and adds
 * recipients, flash duration and capability flags to the common user fields, all named for Gson
 * serialization.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.request.BaseRequest;

import java.util.List;

public abstract class SendMessageBase extends BaseRequest {
    public static final String DEFAULT_AUDIO_EXTENSION = "m4a";
    /**
     * Gson's default serialization skips static fields, so these public constants never appear in
     * the JSON body.
     */
    public static final String PARAM_FILE = "file";

    public static final String PARAM_FILE_SIZE = "filesize";
    public static final String PARAM_FILE_TYPE = "filetype";

    /**
     * Stays 0 when the constructor without a conversation id is used, and Gson still writes it as
     * conversation_id: 0.
     */
    @SerializedName("conversation_id") private int conversationId;
    @SerializedName("user_ids") private List<Integer> userIds;
    @SerializedName("flash_duration") private int flashDuration;
    /**
     * No code in this class changes the two support flags, so they serialize as true.
     */
    @SerializedName("support_direct_chat") private boolean supportDirectChat = true;
    @SerializedName("support_remind_user") private boolean supportRemindUser = true;
    @SerializedName("message_type") private final String messageType;

    public SendMessageBase(int userId,
                           String userIdentity,
                           String languagePreference,
                           List<Integer> userIds,
                           int flashDuration,
                           String messageType) {

        super(userId, userIdentity, languagePreference);

        this.userIds = userIds;
        this.flashDuration = flashDuration;
        this.messageType = messageType;
    }

    public SendMessageBase(int userId,
                           String userIdentity,
                           String languagePreference,
                           int conversationId,
                           List<Integer> userIds,
                           int flashDuration,
                           String messageType) {

        super(userId, userIdentity, languagePreference);

        this.conversationId = conversationId;
        this.userIds = userIds;
        this.flashDuration = flashDuration;
        this.messageType = messageType;
    }
}
