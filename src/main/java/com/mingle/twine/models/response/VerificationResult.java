/*
 * Verification state of a user's photo as sent by the server, with status compared against the
 * lowercase constants in Status. Each predicate puts the constant first, so a null status makes
 * all three return false instead of throwing. Being Serializable, an instance can be written whole
 * with Java serialization.
 */
package com.mingle.twine.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerificationResult implements Serializable {
    /**
     * The value of this param can be either ‘available’, ‘approved’, or ‘rejected’.
     */
    private String status;
    /**
     * Path to the photo previously taken for verification.
     */
    @SerializedName("url")
    private String takenPhotoUrl;

    @SerializedName("response_note")
    private String responseNote;

    /**
     * Builds a local result with only the status set; url and response note stay null.
     */
    public static VerificationResult createAvailable() {
        VerificationResult verificationResult = new VerificationResult();
        verificationResult.setStatus(Status.AVAILABLE);
        return verificationResult;
    }

    public String getResponseNote() {
        return responseNote;
    }

    public String getStatus() {
        return status;
    }

    public String getTakenPhotoUrl() {
        return takenPhotoUrl;
    }

    public boolean isApproved() {
        return Status.APPROVED.equals(status);
    }

    public boolean isRejected() {
        return Status.REJECTED.equals(status);
    }

    public boolean isAvailable() {
        return Status.AVAILABLE.equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Matching is exact and case-sensitive, so "Approved" satisfies none of the predicates.
     */
    public final static class Status {
        public final static String APPROVED = "approved";
        public final static String AVAILABLE = "available";
        public final static String REJECTED = "rejected";
    }
}
