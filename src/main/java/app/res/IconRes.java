/*
 * Re-exports drawable resource ids under short names, so the input bar, sticker panel and record
 * dialog refer to icons without naming R directly. Each constant is a plain copy of an id;
 * changing an icon means changing the drawable it points at, not this class.
 */
package app.res;

import com.innovate.RussianSocial.R;

/**
 * The icons of the chat's input bar, its sticker panel and record dialog.
 */
public final class IconRes {
    public static final int attach = R.drawable.ic_input_attach;
    public static final int audio = R.drawable.ic_input_audio;
    public static final int close = R.drawable.ic_input_close;
    public static final int media = R.drawable.ic_input_media;
    public static final int send = R.drawable.ic_input_send;
    public static final int sticker = R.drawable.ic_input_sticker;
    public static final int emoji = R.drawable.ic_input_emoji;
    public static final int keyboard = R.drawable.ic_input_keyboard;
    public static final int gifPlaceholder = R.drawable.ic_gif_placeholder;
    public static final int micActive = R.drawable.ic_mic_active;
    public static final int micInactive = R.drawable.ic_mic_inactive;

    private IconRes() {
    }
}
