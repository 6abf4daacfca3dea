/*
 * Binds a media add item layout that exposes no child views, only its root. The static inflate
 * method creates the view and the binding together. The constructor path still calls mapBindings,
 * with an empty id map and a one-slot array, so the root is processed and tagged like any other
 * layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class MediaAddItemBinding extends StaticBinding {
    /**
     * Left empty because no child view is referenced; it still has to exist because mapBindings
     * takes the map as an argument.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
    }



    public MediaAddItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, index 0, for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private MediaAddItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        setRootTag(root);
    }

    @NonNull
    public static MediaAddItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates media_add_item with the default binding component. attachToRoot follows
        // LayoutInflater's meaning, and root may be null when the caller attaches the view later.
        return ViewDataBinding.inflateInternal(inflater, R.layout.media_add_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
