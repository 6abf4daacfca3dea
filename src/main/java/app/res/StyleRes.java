/*
 * Re-exports the AudioDialogTheme style id as a constant.
 */
package app.res;

import com.innovate.RussianSocial.R;

/**
 * The record dialog's theme.
 */
public final class StyleRes {
    public static final int dialogTheme = R.style.AudioDialogTheme;

    private StyleRes() {
    }
}
