/*
 * Binds a small reminder layout of one image and one text inside a ConstraintLayout root, with no
 * data variables. One mapBindings pass fills three slots: the root at 0, the image at 1 and the
 * text at 2. The private constructor casts them into the parent's fields, clears the root's tag,
 * attaches the binding to the root and requests the first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class RemindedBinding extends AbstractRemindedBinding {
     private static final ViewDataBinding.IncludedLayouts includes = null;

     private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        viewIdMap.put(R.id.iv_reminded, 1);
        viewIdMap.put(R.id.tv_reminded, 2);
    }

    private long dirtyFlags = -1L;

    public RemindedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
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

    private RemindedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is handed to the parent as a constructor argument. rootLayout is not
        // declared here, so the line below reads the parent's field after super returns.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
