/*
 * Thin wrappers over AndroidX ColorUtils on packed ARGB ints.
 */
package app.color;

import android.graphics.Color;

/**
 * Colour shades: the same colour at an alpha fraction, or moved towards white or black by a
 * fraction (0 leaves it, 1 gives white or black).
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * A fraction from 0 to 1 maps to 0 to 255 by rounding, so 0.5 gives 128. The RGB part is kept.
     */
    public static int withAlpha(int color, float alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.round(alpha * 255));
    }

    public static int lightenColor(int color, float fraction) {
        // blendARGB blends alpha too, so a translucent colour also moves towards opaque.
        return androidx.core.graphics.ColorUtils.blendARGB(color, Color.WHITE, fraction);
    }

    public static int darkenColor(int color, float fraction) {
        return androidx.core.graphics.ColorUtils.blendARGB(color, Color.BLACK, fraction);
    }
}
