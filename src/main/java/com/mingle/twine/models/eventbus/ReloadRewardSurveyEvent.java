package com.mingle.twine.models.eventbus;

/**
 * The rewarded survey can be offered again.
 */
public class ReloadRewardSurveyEvent {
}
