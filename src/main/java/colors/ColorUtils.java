/*
 * Static colour helpers; the private constructor prevents instances.
 */
package colors;

import android.graphics.Color;

/**
 * Colour arithmetic.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour with its alpha set to the given fraction (0..1). */
    public static int withAlpha(int color, float alpha) {
        // Red, green and blue are kept; alpha 0.5 becomes Math.round(127.5) = 128.
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
