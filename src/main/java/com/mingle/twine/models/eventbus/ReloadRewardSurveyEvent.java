package com.mingle.twine.models.eventbus;

/**
 * The rewarded-survey offer changed; screens showing it refresh.
 */
public class ReloadRewardSurveyEvent {
}
