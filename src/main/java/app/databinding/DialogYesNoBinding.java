/*
 * Binds a yes/no dialog to PowerAccountFilterDialogBinding. mapBindings fills a 7-slot array from
 * the inflated tree. The private constructor casts the close image, the no and yes buttons, an
 * image and two texts into the superclass, and keeps slot 0 as the root ConstraintLayout. Binding
 * only tracks a dirty flag, which invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class DialogYesNoBinding extends PowerAccountFilterDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // One slot per view id; btn_close in slot 1 is passed first as an AppCompatImageView, and
        // btn_no and btn_yes from slots 5 and 6 follow it.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_close, 1);
        viewsWithIds.put(R.id.image, 2);
        viewsWithIds.put(R.id.tv_title, 3);
        viewsWithIds.put(R.id.tv_message, 4);
        viewsWithIds.put(R.id.btn_no, 5);
        viewsWithIds.put(R.id.btn_yes, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // all flags set until the first rebind
    private long mDirtyFlags = -1L;

    public DialogYesNoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is root slot 0 plus the six id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private DialogYesNoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ: tv_message (slot 4) is passed before tv_title
        // (slot 3), and both are TextViews, so swapping them still compiles.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces -1 with flag 1 and asks for the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Held under the same lock that executeBindings uses to clear the flag.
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
        // Any id is reported as set; nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
