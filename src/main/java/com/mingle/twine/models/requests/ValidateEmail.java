/*
 * Request carrying one e-mail address to check; the address is stored as given, with no format
 * check, and stays null until setEmail.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

/**
 * Asks whether an e-mail address may be used for a new account.
 */
public class ValidateEmail extends Base {
    private String email;

    public ValidateEmail(Context context) {
        super(context);
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
