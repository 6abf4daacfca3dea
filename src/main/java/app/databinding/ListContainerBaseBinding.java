/*
 * Inflates list_container_base and exposes its single ListView. The constructors map the tree into
 * a two-slot array, with slot 1 holding the list.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ListContainerBaseBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.listView, 1);
    }

    @NonNull
    public final ListView listView;

    public ListContainerBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 plus the one id registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ListContainerBaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.listView = (ListView) bindings[1];
        setRootTag(root);
    }

    @NonNull
    public static ListContainerBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot true adds the inflated view to root right away. Passing false only
        // uses root for layout parameters and leaves the caller to add the returned root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_container_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
