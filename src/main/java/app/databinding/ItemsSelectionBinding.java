/*
 * Binds a screen made of an included toolbar layout and a frame for content. The toolbar include
 * is resolved into its own LayoutToolbarTitleBinding and registered as a child binding, while
 * layoutContent is found by id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ItemsSelectionBinding extends StaticBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The include tagged layout_toolbar_title inside the root (slot 0) has its binding stored
        // at slot 1, and layoutContent takes slot 2. Together they fill the three slots sized in
        // sIncludes and passed as the count.
        sIncludes.setIncludes(0, new String[]{"layout_toolbar_title"}, new int[]{1}, new int[]{R.layout.layout_toolbar_title});
        sViewsWithIds.put(R.id.layoutContent, 2);
    }

    @NonNull
    public final LayoutToolbarTitleBinding toolbarLayout;

    @NonNull
    public final FrameLayout layoutContent;

    public ItemsSelectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemsSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.toolbarLayout = (LayoutToolbarTitleBinding) bindings[1];
        this.layoutContent = (FrameLayout) bindings[2];
        // Registering the toolbar binding as contained makes this binding its parent, so the
        // child's pending bindings are run along with this one's.
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
    }
}
