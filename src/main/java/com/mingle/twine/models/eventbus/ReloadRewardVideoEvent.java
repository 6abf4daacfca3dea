package com.mingle.twine.models.eventbus;

/**
 * The reward video can be offered again.
 */
public class ReloadRewardVideoEvent {
}
