/*
 * Gson maps the JSON onto the threshold, the upload bonus and the two rewards, and the getters
 * return them unchanged. Several getters are aliases of one field: getRequiredCredits returns the
 * threshold, getCreditBonus and getReward return the video reward, and the survey reward has a
 * second getter too. A missing reward object leaves its getters returning null, so callers must
 * check before reading its amount or duration.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How a user below threshold credits can earn more: a bonus for uploading a video, a reward for
 * watching a video and one for a survey (each an amount of credits and a wait in minutes).
 */
public class CreditRule implements Serializable {
    @SerializedName("threshold")
    private int threshold;
    @SerializedName("upload_video_bonus")
    private int upload_video_bonus;
    @SerializedName("video_reward")
    private Reward video_reward;
    @SerializedName("survey_reward")
    private RewardPollfish survey_reward;

    public int getThreshold() {
        return threshold;
    }

    public int getRequiredCredits() {
        return threshold;
    }

    public int getUploadVideoBonus() {
        return upload_video_bonus;
    }

    public Reward getVideoReward() {
        return video_reward;
    }

    public Reward getCreditBonus() {
        return video_reward;
    }

    public Reward getReward() {
        return video_reward;
    }

    public RewardPollfish getSurveyReward() {
        return survey_reward;
    }

    public RewardPollfish getRewardPollfish() {
        return survey_reward;
    }

    /**
     * The amount and the wait of one way to earn credits; both stay 0 when the JSON leaves them
     * out.
     */
    public static class Reward implements Serializable {
        @SerializedName("amount")
        private int amount;
        @SerializedName("duration")
        private int duration;

        public int getAmount() {
            return amount;
        }

        /** Minutes until it can be earned again. */
        public int getDuration() {
            return duration;
        }
    }
}
