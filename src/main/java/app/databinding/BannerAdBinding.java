/*
 * Plain view binding with no data binding machinery: it stores the root view and returns it
 * unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the layout included as a toolbar slot; it holds no views of its own beyond its
 * root.
 */
public final class BannerAdBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private BannerAdBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Does no ID lookups, so any view is accepted and the call never fails because of the layout's
     * contents.
     */
    @NonNull
    public static BannerAdBinding bind(@NonNull View rootView) {
        return new BannerAdBinding(rootView);
    }
}
