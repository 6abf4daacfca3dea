package com.mingle.twine.models.eventbus;

/**
 * The gender the user looks for was saved anew; feeds that filter by it reload.
 */
public class UpdateLookingForGenderEvent {
}
