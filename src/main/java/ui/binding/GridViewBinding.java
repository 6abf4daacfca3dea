/*
 * Binds a layout that holds a GridView. The static table maps its id to slot 1, mapBindings fills
 * a two-slot array from the root, and the private constructor casts slot 1 to the GridView; slot 0
 * is not read here.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class GridViewBinding extends BaseGridViewBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.gridView, 1);
    }

    public GridViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private GridViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (GridView) bindings[1]);
        setRootTag(root);
    }
}
