/*
 * Concrete data binding for a confirmation dialog layout with an image, a title, a message and
 * no/yes buttons. The public constructor maps the inflated view tree into an array by id. The
 * private constructor casts each slot to the view type the superclass expects, then marks
 * everything dirty. The layout declares no variables, so the dirty flag only records whether the
 * first binding pass has run: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ConfirmDialogBinding extends BadFeedbackDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so mapBindings is
     * asked for 6 slots for these five ids.
     */
    private static final SparseIntArray sViewsWithIds =  new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(com.innovate.RussianSocial.R.id.tv_title, 2);
        sViewsWithIds.put(com.innovate.RussianSocial.R.id.tv_message, 3);
        sViewsWithIds.put(com.innovate.RussianSocial.R.id.btn_no, 4);
        sViewsWithIds.put(com.innovate.RussianSocial.R.id.btn_yes, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;
    public ConfirmDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ConfirmDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 4 (btn_no) comes
        // before slot 5 (btn_yes), then the image, the message and the title.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this)     {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this)      {
            if (mDirtyFlags != 0)         {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)   {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings()  {
        synchronized(this)   {
            mDirtyFlags = 0;
        }
    }
}
