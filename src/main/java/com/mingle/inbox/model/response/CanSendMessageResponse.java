/*
 * Gson fills both fields from the server's JSON. Callers read canSend and, when it is false, the
 * reasons list, which stays null when its key is absent.
 */
package com.mingle.inbox.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of GET /v3/users/{id}/can_send_message: whether the user may write now, and why not.
 */
public class CanSendMessageResponse {
    @SerializedName("can_send") private boolean canSend;
    @SerializedName("reasons") private ArrayList<String> reasons;

    public boolean isCanSend() {
        return canSend;
    }

    public ArrayList<String> getReasons() {
        return reasons;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public void setReasons(ArrayList<String> reasons) {
        this.reasons = reasons;
    }
}
