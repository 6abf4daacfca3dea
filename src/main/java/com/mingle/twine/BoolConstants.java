package com.mingle.twine;

/**
 * Build-time switches of the app.
 */
public final class BoolConstants {
    public static final boolean FALSE_VALUE = false;

    private BoolConstants() {
    }
}
