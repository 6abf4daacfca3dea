/*
 * Binds a dialog that asks for an email. It holds a background, an image, a title with two
 * subtitles, a text input inside its input layout, and cancel and OK buttons. The public
 * constructor collects the views in one mapBindings pass over the root. The private constructor
 * then casts them into the parent's fields and tags the root. There are no data variables or
 * observable fields, so a rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class EmailDialogBinding extends AbstractEmailDialogBinding {
     private static final ViewDataBinding.IncludedLayouts includes = null;

     /**
      * The ids fill slots 1 to 9, and slot 0 holds the root ConstraintLayout, which is why the
      * public constructor asks mapBindings for 10 slots.
      */
     private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        viewIdMap.put(R.id.background, 1);
        viewIdMap.put(R.id.img, 2);
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.sub_title1, 4);
        viewIdMap.put(R.id.sub_title2, 5);
        viewIdMap.put(R.id.layoutEmail, 6);
        viewIdMap.put(R.id.edEmail, 7);
        viewIdMap.put(R.id.btn_cancel, 8);
        viewIdMap.put(R.id.btn_ok, 9);
    }

    /**
     * -1 sets every bit, so hasPendingBindings reports true from construction until the first
     * executeBindings clears the flag.
     */
    private long dirtyFlags = -1L;

    public EmailDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }

    @Override
    public void invalidateAll() {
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

    private EmailDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the alphabetical order of the ids, not slot order: background (1),
        // cancel (8), OK (9), the edit text (7), and so on. Each cast must match the parent's
        // parameter at that position. The three TextViews from slots 4, 5 and 3 share a type, so a
        // swap among them would still compile.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private  final ConstraintLayout rootLayout;
}
