/*
 * Binds the photo-verification screen. Six slots are resolved from the inflated tree: slot 0 is
 * the coordinator root, slot 1 is an included explanation layout, and slots 2 to 5 are the app
 * bar, toolbar, title and content container, found by id. All six go to the AppBarMainBinding
 * base, and this class keeps only dirty-flag state. The contained binding held in toolbarContent
 * is invalidated, executed and checked for pending work together with this one. A whole-object
 * change reported on local field 0 sets bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.google.android.material.appbar.AppBarLayout;
import com.innovate.RussianSocial.R;

public class VerifyPhotoBinding extends AppBarMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits start set. The constructor's invalidateAll then narrows this to 2.
     */
    private long mDirtyFlags = -1L;

    public VerifyPhotoBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // Six slots: the tagged root, the include in slot 1, and four id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private VerifyPhotoBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // One local field matches the single id 0 handled in onFieldChange. Slot 1 holds the
        // included explanation binding, not a plain view.
        super(bindingComponent, root, 1
                , (AppBarLayout) bindings[2]
                , (FrameLayout) bindings[5]
                , (VerifyPhotoExplanationBinding) bindings[1]
                , (CoordinatorLayout) bindings[0]
                , (Toolbar) bindings[3]
                , (TextView) bindings[4]
        );
        // Registers the child with this binding as its container, so the child's rebind requests
        // route through this binding.
        setContainedBinding(toolbarContent);
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Slot 0, the coordinator root, holds one include whose binding lands in slot 1. The name,
        // slot and layout id arrays are parallel and must stay in step.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"layout_verify_photo_explanation"}, new int[]{1},
                new int[]{R.layout.layout_verify_photo_explanation});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.layoutContent, 5);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 sits just above the field bit 0x1, so a full invalidation is distinct from
            // an explanation change.
            mDirtyFlags = 2;
        }
        toolbarContent.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared before the child runs, so a change raised while the child executes
        // marks a new bit.
        executeBindingsOn(this.toolbarContent);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flags are clear, and it returns the child's answer.
        return toolbarContent.hasPendingBindings();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {

        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId,
            @Nullable final Object object, final int fieldId) {
        // Only id 0 is cast to the explanation binding. Any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeExplanation((VerifyPhotoExplanationBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeExplanation(final VerifyPhotoExplanationBinding explanation,
            final int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // Only a whole-object change marks bit 0x1 and reports true. A change to a
                    // specific property returns false.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
