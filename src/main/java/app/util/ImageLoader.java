/*
 * Loads a drawable resource through GlideProvider and sets it as a view's background rather than
 * as an image source.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {
    public static void loadBackground(Context context, View view, @DrawableRes int resource) {
        GlideProvider.with(context)
                .load(resource)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Runs only once the resource is ready, so the background is unchanged
                        // until then, or at all if loading fails.
                        view.setBackground(resource);
                    }
                });
    }
}
