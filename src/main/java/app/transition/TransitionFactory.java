/*
 * Static holder of Glide transition options; defaults() builds a new cross-fade with Glide's
 * default duration on each call.
 */
package app.transition;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Transitions of images loaded with Glide.
 */
public final class TransitionFactory {

    private TransitionFactory() {
    }

    /** The usual cross-fade from the placeholder to the image. */
    public static DrawableTransitionOptions defaults() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
