/*
 * Body of a Google sign-in call, built from a Context and filled through its two setters.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

/**
 * Google sign-in body: the ID token Google handed out (the server verifies it) and the account's
 * email.
 */
public class GoogleAuthentication extends Base {
    /**
     * Written only by setIdToken and setEmail; nothing here reads them back, and both stay null
     * until set.
     */
    private String id_token;
    private String email;

    public GoogleAuthentication(Context context) {
        super(context);
    }

    public void setIdToken(String idToken) {
        this.id_token = idToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
