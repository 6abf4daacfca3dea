/*
 * Wraps a Bitmap as an immutable image input whose width, height and rotation are fixed at
 * creation. Instances come only from create, which reads the elapsed-realtime clock before
 * building the image and then passes that start time, along with the bitmap's size, allocation
 * bytes and rotation, to reportMetrics. Format is always -1 and getPlanes always returns null, so
 * getBitmap is the only getter that yields pixel data.
 */
package app.vision;

import android.graphics.Bitmap;
import android.media.Image;
import android.os.SystemClock;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_common.zzig;
import com.google.android.gms.internal.mlkit_vision_common.zzii;
import com.google.mlkit.common.sdkinternal.h_2;

import java.nio.ByteBuffer;

import javax.annotation.concurrent.Immutable;

/**
 * Immutable image input backed by a {@link Bitmap}. The byte buffer is never set.
 */
@Immutable
public class BitmapVisionImage implements h_2 {

    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;
    private volatile ByteBuffer byteBuffer;
    private volatile Bitmap bitmap;

    private BitmapVisionImage(Bitmap bitmap, int rotation) {
        // A null bitmap fails here in checkNotNull, before any dimension is read.
        this.bitmap = Preconditions.checkNotNull(bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.rotationDegrees = rotation;
        this.format = -1;
    }

    /**
     * The rotation is stored and reported as given, with no range check.
     */
    public static BitmapVisionImage create(@RecentlyNonNull Bitmap bitmap, int rotation) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        BitmapVisionImage image = new BitmapVisionImage(bitmap, rotation);
        reportMetrics(
                elapsedRealtime,
                bitmap.getHeight(),
                bitmap.getWidth(),
                bitmap.getAllocationByteCount(),
                rotation);
        return image;
    }

    /**
     * Reports the creation of a bitmap image.
     */
    private static void reportMetrics(
            long start,
            int height,
            int width,
            int sizeInBytes,
            int rotationDegrees) {

        // Forwards the start time and image figures to zzii.zza together with the fixed arguments
        // -1 and 1; note that height is passed before width.
        zzii.zza(zzig.zzb("vision-common"),
                -1,
                1,
                start,
                height,
                width,
                sizeInBytes,
                rotationDegrees
        );
    }

    @KeepForSdk
    public int getHeight() {
        return height;
    }

    @KeepForSdk
    public int getWidth() {
        return width;
    }

    @KeepForSdk
    public int getFormat() {
        return format;
    }

    @KeepForSdk
    public int getRotationDegrees() {
        return rotationDegrees;
    }

    @RecentlyNullable
    @KeepForSdk
    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    @RecentlyNullable
    @KeepForSdk
    public Image.Plane[] getPlanes() {
        return null;
    }

    @RecentlyNullable
    @KeepForSdk
    public Bitmap getBitmap() {
        return bitmap;
    }

}
