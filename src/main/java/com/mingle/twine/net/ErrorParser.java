/*
 * Thin wrapper over a RetrofitHelper: both methods delegate to it, so callers that only read
 * errors get a narrower handle than the helper itself.
 */
package com.mingle.twine.net;

import com.mingle.twine.models.response.BaseError;

/**
 * Reads the main API's error answers: the BaseError body, and the message to show.
 */
public class ErrorParser {
    private final RetrofitHelper retrofitHelper;

    public ErrorParser(RetrofitHelper retrofitHelper) {
        this.retrofitHelper = retrofitHelper;
    }

    /** Null unless the error is an HTTP error with a readable body. */
    public BaseError parse(Throwable e) {
        return retrofitHelper.parseError(e);
    }

    /**
     * Returns whatever text RetrofitHelper.getErrorMessage builds; any fallback for errors that
     * are not HTTP errors is decided there.
     */
    public String getMessage(Throwable e) {
        return retrofitHelper.getErrorMessage(e);
    }
}
