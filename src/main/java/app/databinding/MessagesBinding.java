/*
 * Binds the messages list screen to SwipeRefreshBaseBinding. mapBindings fills a 5-slot array from
 * the inflated tree. The private constructor passes the explore button, empty-state layout,
 * swipeable recycler view and SwipeRefreshLayout to the superclass, and keeps slot 0 as the root
 * RelativeLayout. The only state is a dirty flag, which invalidateAll sets and executeBindings
 * clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class MessagesBinding extends SwipeRefreshBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // btnExplore in slot 4 is the first superclass argument, and swipe_refresh_layout in slot
        // 1 is the last.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.swipe_refresh_layout, 1);
        viewsWithIds.put(R.id.rv_charms, 2);
        viewsWithIds.put(R.id.ll_empty_messages, 3);
        viewsWithIds.put(R.id.btnExplore, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // all flags set until the first rebind
    private long mDirtyFlags = -1L;

    public MessagesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is root slot 0 plus the four id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private MessagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.mingle.global.widgets.swipelayout.view.SupportSwipeLayoutRecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag ties this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The flag becomes 1 and the first binding pass is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // True for any id; nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only resets the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
