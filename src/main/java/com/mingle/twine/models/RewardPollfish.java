package com.mingle.twine.models;

/**
 * The reward for answering a survey.
 */
public class RewardPollfish extends CreditRule.Reward {
}
