/*
 * Binds the change-password screen to ChangePasswordBaseBinding. The public constructor lets
 * ViewDataBinding.mapBindings fill a 14-slot array from the inflated tree using the static id
 * table. The private constructor casts those slots into the superclass fields and keeps slot 0 as
 * its own root ConstraintLayout. With no variables or observed fields, the binding state is one
 * dirty flag that invalidateAll sets and executeBindings clears, and no view is written.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ChangePasswordBinding extends ChangePasswordBaseBinding {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot numbers for each view id: etEmail goes to slot 6, etPassword to 9 and etConfirmPassword
     * to 11.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.innovate.RussianSocial.R.id.parentView, 1);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.layoutBack, 2);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.ivBackArrow, 3);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.title, 4);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.textLayoutEmail, 5);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.etEmail, 6);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.ivError, 7);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.textLayoutPassword, 8);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.etPassword, 9);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.textLayoutConfirmPassword, 10);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.etConfirmPassword, 11);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.btnSave, 12);
        viewsWithIds.put(com.innovate.RussianSocial.R.id.tvTermsAndPrivacy, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // all flags set until the first rebind
    private long mDirtyFlags = -1L;

    public ChangePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is slot 0 for the root plus the 13 id slots in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }
    private ChangePasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, not slot order: slot 11 (etConfirmPassword)
        // comes before slot 6 (etEmail). The three edit texts share a type, so reordering them
        // compiles but swaps the fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ScrollView) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag, then setRootTag links this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Turns the initial -1 into the single flag 1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized like hasPendingBindings and executeBindings, so the flag is never read
        // mid-update.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first executeBindings after construction, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
