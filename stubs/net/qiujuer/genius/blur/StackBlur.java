package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

/**
 * Stands in for the Genius-Android blur library (not served by the registry): a plain box blur
 * of the given radius, run twice across the rows and the columns, in Java.
 */
public final class StackBlur {

    private StackBlur() {
    }

    /**
     * The library runs its stack blur in native code; this stub blurs in Java, so large bitmaps
     * take far longer and the result can look slightly different.
     */
    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && original.isMutable()
                ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < height; y++) {
                blurLine(pixels, y * width, 1, width, radius);
            }
            for (int x = 0; x < width; x++) {
                blurLine(pixels, x, width, height, radius);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Averages each pixel of one row or column with its neighbours within the radius. */
    private static void blurLine(int[] pixels, int start, int step, int length, int radius) {
        int[] line = new int[length];
        for (int i = 0; i < length; i++) {
            line[i] = pixels[start + i * step];
        }
        for (int i = 0; i < length; i++) {
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                int c = line[j];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
                count++;
            }
            pixels[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
        }
    }
}
