package com.mingle.twine.models.eventbus;

/**
 * Asks the home screen to open who is online.
 */
public class OpenWhoOnlineEvent {
}
