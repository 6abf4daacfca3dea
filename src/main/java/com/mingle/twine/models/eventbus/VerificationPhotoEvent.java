/*
 * Immutable result of a verification photo review: the verified flag, the server's
 * VerificationResult and a title are all fixed in the constructor, and there are no setters.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.response.VerificationResult;

/**
 * The user's verification photo was approved or rejected (realtime user channel).
 */
public class VerificationPhotoEvent {
    /**
     * Held beside verification rather than read from it, so subscribers can branch on it even when
     * verification was passed as null.
     */
    private final boolean verified;
    private final VerificationResult verification;
    private final String title;

    public VerificationPhotoEvent(boolean verified, VerificationResult verification, String title) {
        this.verified = verified;
        this.verification = verification;
        this.title = title;
    }

    public boolean isVerified() {
        return verified;
    }

    public VerificationResult getVerification() {
        return verification;
    }

    public String getTitle() {
        return title;
    }
}
