/*
 * Concrete ToolbarLayoutBinding that maps a six-slot view array: the LinearLayout root in slot 0,
 * an optional nested binding in slot 1, and four id-mapped views in slots 2–5. Slot 1 is wrapped
 * in a BannerAdBinding when present and otherwise left null. The rebind cycle only toggles
 * dirtyFlags because no variables exist.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ToolbarActivityBindingImpl extends ToolbarLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        // Numbering starts at 2 because slot 1 is the one read for BannerAdBinding.bind below.
        viewIdIndexes.put(R.id.layoutAppBar, 2);
        viewIdIndexes.put(R.id.toolbar, 3);
        viewIdIndexes.put(R.id.tvTitle, 4);
        viewIdIndexes.put(R.id.container, 5);
    }
    // views
    @Nullable
    private final BannerAdBinding includedToolbar;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ToolbarActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdIndexes));
    }
    private ToolbarActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 1 has no entry in viewIdIndexes and includes is null, so it is non-null only when
        // mapBindings fills it from the layout itself. The null check leaves includedToolbar null
        // in the other case.
        this.includedToolbar = bindings[1] != null ? BannerAdBinding.bind((android.view.View) bindings[1]) : null;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
