/*
 * Exposes a header's refresh button and a plain search overlay view, found by id through
 * mapBindings into a three-slot array and cast in the private constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class LayoutHomeHeaderBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.refreshButton, 1);
        sViewsWithIds.put(R.id.searchOverlay, 2);
    }

    @NonNull
    public final ImageView refreshButton;

    @NonNull
    public final View searchOverlay;

    public LayoutHomeHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private LayoutHomeHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.refreshButton = (ImageView) bindings[1];
        // searchOverlay is typed as View, so the layout can use any widget at that id without
        // breaking this cast.
        this.searchOverlay = (View) bindings[2];
        setRootTag(root);
    }
}
