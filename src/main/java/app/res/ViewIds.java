/*
 * Re-exports view id resources as constants; each is looked up with findViewById in a layout that
 * declares it, and that lookup returns null in a layout that does not.
 */
package app.res;

import com.innovate.RussianSocial.R;

/**
 * The view ids the input bar and the record dialog look up.
 */
public final class ViewIds {
    public static final int audioContainer = R.id.audio_container;
    public static final int micButton = R.id.mic_button;
    public static final int recordButton = R.id.record_button;
    public static final int stickerButton = R.id.sticker_button;
    public static final int stickerContainer = R.id.sticker_container;
    public static final int timerText = R.id.timer_text;

    private ViewIds() {
    }
}
