package com.mingle.twine.models.eventbus;

/**
 * Asks the home screen to open its viewed-me page.
 */
public class OpenWhoViewedMe {
}
