/*
 * Describes the audio or video attached to a message. Gson reads the server URLs from snake_case
 * names, and the class also holds a state code, a progress value and a playback position.
 * InboxMessage compares its attachments with the equals here, so a change in state or progress
 * also makes the owning message differ.
 */
package com.mingle.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InboxMediaInfo implements Serializable {
    @SerializedName("audio_url")
    private String audioUrl;
    private float progress;
    /** Where the player is in a voice message (ms). */
    private transient long position;
    private int state;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("video_url")
    private String videoUrl;

    /**
     * Compares the video, thumbnail and audio URLs, then state and progress. position is left out,
     * so moving the playback point alone keeps two instances equal; because it is transient, Java
     * serialization and, by default, Gson also skip it. Any other type falls back to Object
     * identity.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof InboxMediaInfo) {
            if (!helpers.ConversationHelper.isEqual(this.videoUrl, ((InboxMediaInfo) object).videoUrl)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.thumbnailUrl, ((InboxMediaInfo) object).thumbnailUrl)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.audioUrl, ((InboxMediaInfo) object).audioUrl)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.state, ((InboxMediaInfo) object).state)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.progress, ((InboxMediaInfo) object).progress)) {
                return false;
            }
            return true;
        }
        return super.equals(object);
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public float getProgress() {
        return this.progress;
    }

    public int getState() {
        return this.state;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setState(int state) {
        this.state = state;
    }
}
