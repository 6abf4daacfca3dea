/*
 * Renders a view into a new bitmap, and rewrites a JPEG so that its pixels stand upright as its
 * EXIF orientation says. Reading, decoding, rotating and writing happen in that order, and an
 * IOException is only logged.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo orientation helpers.
 */
public final class ExifUtils {
    private ExifUtils() {
    }

    /** What the view shows now, drawn into a bitmap of its size. */
    public static Bitmap captureBitmap(android.view.View view) {
        // createBitmap rejects a width or height of zero, so a view that hasn't been laid out gets
        // a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Turns the JPEG at the path upright as its EXIF orientation says; leaves it when upright or unreadable. */
    public static void rotateIfNeeded(Context context, String path) {
        try {
            int degrees = new ExifInterface(path).getRotationDegrees();
            if (degrees == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Overwrites the file at the same path at JPEG quality 90. The new file carries no
            // orientation tag from the old one, so a second call sees 0 degrees and returns.
            try (FileOutputStream out = new FileOutputStream(path)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            Logger.e(e);
        }
    }
}
