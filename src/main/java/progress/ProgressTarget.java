/*
 * Sits between Glide and a wrapped ImageTarget, passing each Glide callback on to the wrapped
 * target and calling the subclass's stage hooks around it. On success the order is onDownloaded,
 * then the wrapped target shows the resource, then onDelivered. On failure onDelivered runs before
 * the error drawable is shown. A cleared load reaches only the wrapped target. setModel just holds
 * the model for getModel and does not keep the context.
 */
package progress;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import target.ImageTarget;

/**
 * Wraps an {@link ImageTarget} and tells the subclass the stages of a download: connecting when
 * the load starts, then downloaded and delivered when the resource is ready (or delivered alone
 * when the load fails). Byte-level progress is reported through {@link #onProgress} by whoever
 * reads the response.
 */
public abstract class ProgressTarget<T, Z> extends CustomTarget<Z> {
    /**
     * Every Glide callback is forwarded to this target; for a ready resource the forwarding
     * happens between the two stage hooks.
     */
    private final ImageTarget<Z> target;
    private T model;

    public ProgressTarget(ImageTarget<Z> target) {
        this.target = target;
    }

    public void setModel(Context context, T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    /**
     * A constant 1.0 here; subclasses can override it.
     */
    public float getGranularityPercentage() {
        return 1.0f;
    }

    protected abstract void onConnecting();

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    protected abstract void onProgress(long bytesRead, long expectedLength);

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        onConnecting();
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        onDownloaded();
        target.onResourceReady(resource, transition);
        onDelivered();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        onDelivered();
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }
}
