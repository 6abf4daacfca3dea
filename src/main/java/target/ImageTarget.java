/*
 * Extends Glide's CustomViewTarget for an ImageView. Placeholder, error and cleared drawables are
 * set on the view directly. A loaded resource goes to the subclass's setResource, which decides
 * how a resource of type Z is displayed.
 */
package target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target that shows what it receives in an ImageView; the subclass says how a resource
 * is set on the view.
 */
public abstract class ImageTarget<Z> extends CustomViewTarget<ImageView, Z> {

    public ImageTarget(ImageView view) {
        super(view);
    }

    /**
     * Called from onResourceReady with the loaded resource; implementations should also accept
     * null.
     */
    protected abstract void setResource(ImageView view, @Nullable Z resource);

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        setResource(view, resource);
    }

    @Override
    protected void onResourceLoading(@Nullable Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }
}
