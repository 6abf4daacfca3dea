/*
 * Re-exports colour resource ids under role names; accent, active and progressColor all point at
 * the same primary colour, so changing that resource changes all three.
 */
package app.res;

import com.innovate.RussianSocial.R;

/**
 * The colours the chat's input bar, record dialog and GIF list use.
 */
public final class ColorRes {
    public static final int accent = R.color.tw_primaryColor;
    public static final int active = R.color.tw_primaryColor;
    public static final int background = R.color.tw_whitePrimary;
    public static final int flash = R.color.colorStickerFlash;
    public static final int text = R.color.tw_text_dark;
    public static final int progressColor = R.color.tw_primaryColor;

    private ColorRes() {
    }
}
