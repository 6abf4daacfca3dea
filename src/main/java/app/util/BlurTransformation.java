/*
 * Glide bitmap transformation that shrinks the source by sampleSize and then blurs it with
 * StackBlur, passing outputSize as the radius.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

import app.util2.Logger;
import net.qiujuer.genius.blur.StackBlur;

public class BlurTransformation implements Transformation<Bitmap> {

    private final BitmapPool bitmapPool;
    private final int outputSize;
    private final int sampleSize;

    /**
     * Creates a {@link BlurTransformation} using Glide's shared bitmap pool and no downsampling.
     */
    public BlurTransformation(Context context, int outputSize) {
        this(context, Glide.get(context).getBitmapPool(), outputSize, 1);
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool, int outputSize,
                              int blurSampling) {
        this.bitmapPool = bitmapPool;
        this.outputSize = outputSize;
        this.sampleSize = blurSampling;
    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // sampleSize must be at least 1. For example, a 1000x800 source with sampleSize 4 gives a
        // 250x200 target, and the canvas scale of 0.25 makes the whole source fit it.
        int scaledWidth = width / sampleSize;
        int scaledHeight = height / sampleSize;

        // A pooled bitmap of the target size is reused when one is available, otherwise a new one
        // is created.
        Bitmap blured = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (blured == null) {
            blured = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(blured);
        canvas.scale(1 / (float) sampleSize, 1 / (float) sampleSize);
        Paint paint = new Paint();
        // Filtering smooths the downscaled draw.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        try {
            // If native blurring throws, the error is logged and the unblurred, downscaled bitmap
            // is returned.
            blured = StackBlur.blurNatively(blured, outputSize, true);
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }

        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // released.
        return BitmapResource.obtain(blured, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
