/*
 * The public constructor gathers four id-mapped views and the root in one mapBindings pass of 5
 * slots. The private constructor casts them into the parent's fields, clears the root's tag, ties
 * the binding to the root and schedules the first rebind. A single dirty-flag word, guarded by the
 * instance lock, is the only state. It is 1 after invalidateAll and 0 after executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

/**
 * Binding for a dialog with an image, title, message and one button.
 */
public class MessageDialogBinding extends AbstractMessageDialogBinding {
     private static final ViewDataBinding.IncludedLayouts includes = null;

     private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        viewIdMap.put(R.id.image, 1);
        // These three ids use the fully qualified class name while the first uses the imported R;
        // both name the same class.
        viewIdMap.put(com.innovate.RussianSocial.R.id.tv_title, 2);
        viewIdMap.put(com.innovate.RussianSocial.R.id.tv_message, 3);
        viewIdMap.put(com.innovate.RussianSocial.R.id.btn_ok, 4);
    }

    private long dirtyFlags = -1L;

    public MessageDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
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

    private MessageDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the alphabetical order of the ids, not slot order: button 4, image 1,
        // message 3, then title 2. The message and title are both TextView, so swapping them would
        // still compile.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private  final ConstraintLayout rootLayout;
}
