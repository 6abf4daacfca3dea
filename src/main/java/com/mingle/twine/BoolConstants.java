/*
 * Holds compile-time boolean constants. Because they are static final primitives, they are inlined
 * where they are used, so branches on DEBUG and BASIC_AUTH are fixed at build time and changing
 * one needs a rebuild.
 */
package com.mingle.twine;

/**
 * Build-time flags of the release build.
 */
public final class BoolConstants {
    public static final boolean TRUE_VALUE = true;
    public static final boolean FALSE_VALUE = false;
    public static final boolean FALSE_COPY = false;
    public static final boolean FALSE_ALIAS = false;
    /** Staging build: adds basic-auth to API requests. */
    public static final boolean DEBUG = false;
    /** Staging web pages: basic-auth on WebView loads. */
    public static final boolean BASIC_AUTH = false;

    private BoolConstants() {
    }
}
