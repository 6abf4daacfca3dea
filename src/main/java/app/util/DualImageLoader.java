package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class DualImageLoader {

    /**
     * The flags are never reset, so after both images have loaded once, any later load event
     * notifies again.
     */
    private boolean firstLoaded;
    private boolean secondLoaded;

    private OnLoadedListener listener;

    private void notifyIfReady() {
        if (firstLoaded && secondLoaded) {
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    /**
     * Loads only the first image and notifies on every outcome without waiting for a second image.
     */
    public void loadFirstImage(Context context, String url) {

        GlideProvider
                .with(context)
                .e()
                .K0(url)
                .A0(new k3.c_2<Bitmap>() {

                    @Override
                    public void d(Bitmap resource, l3.f_2<? super Bitmap> transition) {
                        DualImageLoader.this.firstLoaded = true;
                        if (DualImageLoader.this.listener != null) {
                            DualImageLoader.this.listener.onLoaded();
                        }
                    }

                    @Override
                    public void g(Drawable placeholder) {
                        // A failure or clear still marks the image as loaded, so the listener
                        // fires even when the image was not fetched.
                        DualImageLoader.this.firstLoaded = true;
                        if (DualImageLoader.this.listener != null) {
                            DualImageLoader.this.listener.onLoaded();
                        }
                    }

                    @Override
                    public void i(Drawable placeholder) {
                        DualImageLoader.this.firstLoaded = true;
                        if (DualImageLoader.this.listener != null) {
                            DualImageLoader.this.listener.onLoaded();
                        }
                    }

                });
    }

    /**
     * The listener fires only after both requests have finished, whether they succeeded or failed,
     * and in either order.
     */
    public void loadImages(Context context, String url1, String url2) {

        GlideProvider
                .with(context)
                .e()
                .K0(url1)
                .A0(new k3.c_2<Bitmap>() {

                    @Override
                    public void d(Bitmap resource, l3.f_2<? super Bitmap> transition) {
                        DualImageLoader.this.firstLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                    @Override
                    public void g(Drawable placeholder) {
                        DualImageLoader.this.firstLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                    @Override
                    public void i(Drawable placeholder) {
                        DualImageLoader.this.firstLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                });

        GlideProvider
                .with(context)
                .e()
                .K0(url2)
                .A0(new k3.c_2<Bitmap>() {
                    @Override
                    public void d(Bitmap resource, l3.f_2<? super Bitmap> transition) {
                        DualImageLoader.this.secondLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                    @Override
                    public void g(Drawable placeholder) {
                        DualImageLoader.this.secondLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                    @Override
                    public void i(Drawable placeholder) {
                        DualImageLoader.this.secondLoaded = true;
                        DualImageLoader.this.notifyIfReady();
                    }

                });

    }

    public interface OnLoadedListener {
        void onLoaded();
    }

    /**
     * Set the listener before loading; events that happen while it is null are dropped and not
     * replayed.
     */
    public void setOnLoadedListener(OnLoadedListener listener) {
        this.listener = listener;
    }
}
