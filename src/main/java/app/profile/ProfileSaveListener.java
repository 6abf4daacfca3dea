/*
 * Reports the outcome of each save step to one listener, each call carrying a success flag and the
 * error message to show when it failed.
 */
package app.profile;

/**
 * The steps of saving my profile, each told whether the server took it and, when not, the message
 * to show: the labels (the user then holds what the server kept), my visibility in search, my
 * settings, then the profile fields.
 */
public interface ProfileSaveListener {
    void onUserFetched(boolean success, String errorMessage);

    void onSettingsFetched(boolean success, String errorMessage);

    void onProfileSaved(boolean success, String errorMessage);

    void onFieldSaved(boolean success, String errorMessage);
}
