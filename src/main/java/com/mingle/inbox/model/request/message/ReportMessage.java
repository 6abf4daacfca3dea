/*
 * Serializes the reason under "reason" alongside the sender fields passed to the base request. The
 * reason is final and the constructor sets it once.
 */
package com.mingle.inbox.model.request.message;

import com.google.gson.annotations.SerializedName;
import com.mingle.inbox.model.request.BaseRequest;

/**
 * Body of POST /v4/messages/{id}/flag: why the message is reported.
 */
public class ReportMessage extends BaseRequest {
    @SerializedName("reason") private final String reason;

    public ReportMessage(int userId, String userIdentity, String languagePreference, String reason) {
        super(userId, userIdentity, languagePreference);
        this.reason = reason;
    }
}
