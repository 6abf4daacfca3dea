/*
 * Binds an email settings screen inside a ScrollView. It holds a background image, a back area
 * with an arrow, a title, an email field in its input layout, an error icon and a save button.
 * mapBindings finds the views once, and the private constructor casts them into the parent's
 * fields, taking the ScrollView root from slot 0. With no data variables, the dirty flag only
 * tracks whether a requested rebind has run yet.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class EmailSettingsBinding extends AbstractEmailSettingsBinding {
     private static final ViewDataBinding.IncludedLayouts includes = null;

     private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        viewIdMap.put(R.id.ivBackground, 1);
        viewIdMap.put(R.id.layoutBack, 2);
        viewIdMap.put(R.id.ivBackArrow, 3);
        viewIdMap.put(R.id.title, 4);
        viewIdMap.put(R.id.textLayoutEmail, 5);
        viewIdMap.put(R.id.etEmail, 6);
        viewIdMap.put(R.id.ivError, 7);
        viewIdMap.put(R.id.btnSave, 8);
    }

    private long dirtyFlags = -1L;

    public EmailSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIdMap));
    }

    @Override
    public void invalidateAll() {
        // Setting the flag to 1 under the lock before requestRebind makes hasPendingBindings
        // return true until executeBindings runs and resets it to 0.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variable, Object variableValue) {

        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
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

    private EmailSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Apart from the root in slot 0, arguments follow the alphabetical order of the ids, so
        // the save button (slot 8) comes first. The three ImageViews from slots 3, 1 and 7 share a
        // type and would swap without a compile error.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ScrollView) bindings[0]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // scrollView is not declared in this class, so it is the parent's field, filled from slot
        // 0 during super. Its tag is cleared before setRootTag ties this binding to the root.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
