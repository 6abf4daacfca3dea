/*
 * Re-exports five string resource ids from R under short names; the values are ids, so the texts
 * themselves still come from the string resources.
 */
package app.res;

import com.innovate.RussianSocial.R;

/**
 * The texts of the chat's input bar and record dialog.
 */
public final class StringRes {
    public static final int inputHint = R.string.input_hint;
    public static final int messageTooLong = R.string.message_too_long;
    public static final int photoLimit = R.string.photo_limit;
    public static final int videoLimit = R.string.video_limit;
    public static final int maxDurationReached = R.string.max_duration_reached;

    private StringRes() {
    }
}
