/*
 * Two flags Gson fills from the server's answer; a missing key leaves its flag false, so absent
 * data reads as not required and not accepted.
 */
package com.mingle.twine.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user must give GDPR consent, and whether the server holds it already.
 */
public class GDPRStatus {
    @SerializedName("required")
    private boolean required;
    @SerializedName("accepted")
    private boolean accepted;

    public boolean isRequired() {
        return required;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
