/*
 * Tracks when two bitmap loads have finished and tells one registered listener, whether each load
 * succeeded, failed or was cleared. loadImages clears both flags and starts one request per URL.
 * Each target callback sets its own flag and calls notifyIfReady, which fires only once both flags
 * are set. The bitmaps themselves are discarded; only completion matters. loadFirstImage sets only
 * the first flag and calls the listener directly, without looking at the second flag.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class DualImageLoader {

    /**
     * The flags are reset only when loadImages starts, so after both images have loaded once, any
     * later load event notifies again.
     */
    private boolean firstLoaded;
    private boolean secondLoaded;

    /**
     * Null until setOnLoadedListener is called; every notification path checks for null, so loads
     * that finish before a listener is set complete silently.
     */
    private OnLoadedListener listener;

    /**
     * Needs both flags set. For example, when the first request has finished and the second is
     * still pending, nothing is called; the second callback then triggers the notification.
     */
    private void notifyIfReady() {
        if (firstLoaded && secondLoaded) {
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    /**
     * Unlike loadImages, this resets neither flag, and the listener is called on any outcome of
     * this one request, whatever secondLoaded holds.
     */
    public void loadFirstImage(Context context, String url) {

        GlideProvider
                .with(context)
                .asBitmap()
                .load(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        DualImageLoader.this.firstLoaded = true;
                        if (DualImageLoader.this.listener != null) {
                            DualImageLoader.this.listener.onLoaded();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        // Failure counts as finished, so a bad URL still lets the listener fire
                        // instead of leaving it waiting.
                        DualImageLoader.this.firstLoaded = true;
                        if (DualImageLoader.this.listener != null) {
                            DualImageLoader.this.listener.onLoaded();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        DualImageLoader.this.firstLoaded = true;
                        if (DualImageLoader.this.listener != null) {
                            DualImageLoader.this.listener.onLoaded();
                        }
                    }

                });
    }

    public void loadImages(Context context, String url1, String url2) {
        // Cleared before either request starts, so the listener waits for both of the loads begun
        // here.
        firstLoaded = false;
        secondLoaded = false;

        GlideProvider
                .with(context)
                .asBitmap()
                .load(url1)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        DualImageLoader.this.firstLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        DualImageLoader.this.firstLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        DualImageLoader.this.firstLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                });

        // Starts right after the first request; the two run independently and may finish in either
        // order, which is why each side sets only its own flag.
        GlideProvider
                .with(context)
                .asBitmap()
                .load(url2)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        DualImageLoader.this.secondLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        DualImageLoader.this.secondLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        DualImageLoader.this.secondLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                });

    }

    public interface OnLoadedListener {
        void onLoaded();
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setOnLoadedListener(OnLoadedListener listener) {
        this.listener = listener;
    }
}
