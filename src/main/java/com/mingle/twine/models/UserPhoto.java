/*
 * Adds the three server photo sizes to UserMedia. Each static getter hands one of them to pick, so
 * a pending local file stands in for every size until localPath is cleared.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user's photo. The static getters take a photo that may be null (then they give null); screens
 * call the full-size one under several names.
 */
public class UserPhoto extends UserMedia {
    @SerializedName("url")
    private String url;
    @SerializedName("thumbnail_url")
    private String thumbnail_url;
    @SerializedName("large_thumbnail_url")
    private String large_thumbnail_url;

    /**
     * Reads url only after the null check, because the argument is evaluated before pick gets to
     * check the photo. Five other static getters delegate here, so a change to this method changes
     * them all.
     */
    public static String getPhotoUrl(UserPhoto photo) {
        return pick(photo, photo != null ? photo.url : null);
    }

    public static String getImageUrl(UserPhoto photo) {
        return getPhotoUrl(photo);
    }

    public static String getFullUrl(UserPhoto photo) {
        return getPhotoUrl(photo);
    }

    public static String getDisplayUrl(UserPhoto photo) {
        return getPhotoUrl(photo);
    }

    /**
     * Static overload beside the instance getUrl(). This one applies pick, while the instance one
     * returns the raw server url.
     */
    public static String getUrl(UserPhoto photo) {
        return getPhotoUrl(photo);
    }

    public static String urlOf(UserPhoto photo) {
        return getPhotoUrl(photo);
    }

    /**
     * While a local file is set, the thumbnail is that full local file, not a smaller image.
     */
    public static String getThumbnailUrl(UserPhoto photo) {
        return pick(photo, photo != null ? photo.thumbnail_url : null);
    }

    public static String getLargeThumbUrl(UserPhoto photo) {
        return pick(photo, photo != null ? photo.large_thumbnail_url : null);
    }

    /**
     * Raw server value; localPath is ignored here.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
