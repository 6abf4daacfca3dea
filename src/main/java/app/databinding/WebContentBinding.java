/*
 * Concrete data binding for the web content layout: a CoordinatorLayout root, a LinearLayout, and
 * an included layout bound as a nested binding. The view tree is mapped into six slots. Slots 0,
 * 3, 4 and 5 go to the superclass, while slots 1 and 2 are kept here. No variables are declared,
 * so rebinding only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class WebContentBinding extends WebContentBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 3 to 5 come from ids. Slots 0 to 2 are not in this table and are filled from the
     * views' binding tags during mapping.
     */
    private static final SparseIntArray sViewsWithIds =  new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.tw_feedback_title, 4);
        sViewsWithIds.put(R.id.layoutWebContent, 5);
    }
    private final android.widget.LinearLayout webContentLayout;
        private final BannerAdBinding includedToolbar;

    private long mDirtyFlags = -1L;
    public WebContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WebContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.coordinatorLayout.setTag(null);
        this.webContentLayout = (android.widget.LinearLayout) bindings[1];
        this.webContentLayout.setTag(null);
        // The included layout gets its own binding through BannerAdBinding.bind. If mapping found
        // nothing for slot 2, the field is left null rather than binding a missing view.
        this.includedToolbar = (bindings[2] != null) ? BannerAdBinding.bind((View) bindings[2]) : null;
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
