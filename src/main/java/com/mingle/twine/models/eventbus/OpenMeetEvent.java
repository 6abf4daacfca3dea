package com.mingle.twine.models.eventbus;

/**
 * Asks the home screen to show the meet cards.
 */
public class OpenMeetEvent {
}
