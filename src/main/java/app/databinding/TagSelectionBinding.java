/*
 * Binds the tag selection screen, which has an app bar with a toolbar, a label EditText, a Flexbox
 * area, a suggestion RecyclerView and several texts. Nine slots are resolved from the inflated
 * tree. Slot 0, the ConstraintLayout root, is kept here, and slots 1 to 8 are found by id and
 * passed to the ToolbarListBinding base. setVariable stores nothing and onFieldChange handles no
 * id, so the only state is mDirtyFlags. invalidateAll sets it to 1, executeBindings clears it, and
 * hasPendingBindings reports true exactly while it is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.innovate.RussianSocial.R;

public class TagSelectionBinding extends ToolbarListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final ConstraintLayout constraintRoot;
    /**
     * All 64 bits start set, so the binding counts as pending from construction until the first
     * execution.
     */
    private long mDirtyFlags = -1L;

    public TagSelectionBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // Nine slots cover the tagged root in slot 0 and the eight id-mapped views in slots 1 to 8
        // listed in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private TagSelectionBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // The argument order is not slot order: slot 5 (the EditText) goes first and slot 8 (the
        // RecyclerView) fourth, so each cast must match its slot's view type or construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 0
                , (EditText) bindings[5]
                , (AppBarLayout) bindings[1]
                , (FlexboxLayout) bindings[4]
                , (RecyclerView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (Toolbar) bindings[2]
                , (TextView) bindings[6]
        );
        this.constraintRoot = (ConstraintLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag places this binding on the root view.
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Every view except the root is located by id, so a layout missing one of these ids leaves
        // that slot null.
        sViewsWithIds.put(R.id.layoutAppBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.text_tag, 3);
        sViewsWithIds.put(R.id.layoutSelectedList, 4);
        sViewsWithIds.put(R.id.edLabel, 5);
        sViewsWithIds.put(R.id.tvNotAllowThisWord, 6);
        sViewsWithIds.put(R.id.text_suggested_tag, 7);
        sViewsWithIds.put(R.id.layoutSuggestList, 8);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 marks pending work and schedules a rebind.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // No view expressions exist, so execution consists of resetting the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards the read against a concurrent invalidateAll or executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {

        // Ignores the value and returns true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId,
            @Nullable final Object object, final int fieldId) {
        // No local field ids are handled, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
