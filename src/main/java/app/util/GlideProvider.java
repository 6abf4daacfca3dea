/*
 * Hands out Glide request managers for a context, a fragment or a view. Each overload passes
 * straight to Glide.with, and the named variants forward to those overloads.
 */
package app.util;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide.
 */
public final class GlideProvider {

    private GlideProvider() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * A fragment's manager pauses and clears its requests along with that fragment's lifecycle.
     */
    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    public static RequestManager withFragment(Fragment fragment) {
        return with(fragment);
    }

    public static RequestManager withContext(Context context) {
        return with(context);
    }
}
