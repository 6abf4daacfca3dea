/*
 * Adds the server video and thumbnail addresses to UserMedia. The static getters run both through
 * pick, so a pending local file replaces the video and its thumbnail alike until localPath is
 * cleared.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user's video. The static getters take a video that may be null (then they give null); screens
 * call them under several names.
 */
public class UserVideo extends UserMedia {
    @SerializedName("url")
    private String url;
    @SerializedName("thumbnail_url")
    private String thumbnail_url;

    /**
     * Reads url only after the null check, so a null video gives null through pick. videoUrlOf
     * delegates here.
     */
    public static String getVideoUrl(UserVideo video) {
        return pick(video, video != null ? video.url : null);
    }

    public static String videoUrlOf(UserVideo video) {
        return getVideoUrl(video);
    }

    /**
     * The server's thumbnail; a video still uploading has none yet, so it gives the local file.
     */
    public static String getThumbnailUrl(UserVideo video) {
        return pick(video, video != null ? video.thumbnail_url : null);
    }

    public static String getThumbUrl(UserVideo video) {
        return getThumbnailUrl(video);
    }

    public static String thumbnailUrlOf(UserVideo video) {
        return getThumbnailUrl(video);
    }

    /**
     * A video's display address is its thumbnail, not the video file. UserPhoto.getDisplayUrl, by
     * contrast, gives the full photo.
     */
    public static String getDisplayUrl(UserVideo video) {
        return getThumbnailUrl(video);
    }

    /**
     * Raw server value, ignoring localPath.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Instance getter for the raw server thumbnail, unlike the static getThumbnailUrl(UserVideo),
     * which applies pick.
     */
    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnail_url = thumbnailUrl;
    }
}
