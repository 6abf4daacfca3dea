package com.mingle.twine.models.eventbus;

/**
 * The rewarded-video offer changed (watched, loaded or reset by the server); screens showing it
 * refresh.
 */
public class ReloadRewardVideoEvent {
}
