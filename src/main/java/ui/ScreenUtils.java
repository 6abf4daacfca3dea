/*
 * Reads the current configuration's screenWidthDp to decide whether GIF search is offered; a width
 * of 320 passes and 319 does not.
 */
package ui;

import android.content.Context;

/**
 * What the device's screen allows.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** GIF search needs a screen wide enough for its strip (at least 320 dp). */
    public static boolean isGiphySupported(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 320;
    }
}
