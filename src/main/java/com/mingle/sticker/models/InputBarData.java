/*
 * Mutable holder for one input-bar submission. Its type is fixed at construction, and separate
 * fields hold text, audio, photo and video data plus a flash duration. Nothing checks that the
 * fields set match the type, so unset strings stay null and unset ints stay 0. Audio name, audio
 * duration and video name can be set but have no getter here. getFlashChatDuration and
 * setFlashChatDuration read and write the flashDuration field.
 */
package com.mingle.sticker.models;

public class InputBarData {

    public enum Type {
        TEXT,
        AUDIO,
        PHOTO,
        VIDEO
    }

    /**
     * Assigned only by the constructor; there is no setter, so the type cannot change after
     * creation.
     */
    private Type type;
    private String textContent;
    private String audioPath;
    private String audioName;
    /**
     * Stored exactly as passed to setAudioDuration, with no unit conversion.
     */
    private int audioDurationInMillisecond;
    private String photoPath;
    private String photoName;
    private String videoPath;
    private String videoName;
    private int flashDuration;

    public InputBarData(Type type) {
        this.type = type;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getFlashChatDuration() {
        return flashDuration;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getText() {
        return textContent;
    }

    public Type getType() {
        return type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAudioDuration(int audioDurationInMillisecond) {
        this.audioDurationInMillisecond = audioDurationInMillisecond;
    }

    public void setAudioFileName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setFlashChatDuration(int flashDuration) {
        this.flashDuration = flashDuration;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setText(String textContent) {
        this.textContent = textContent;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
