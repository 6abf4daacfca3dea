/*
 * Concrete binding that passes an ImageView and a TextView to the DialogTestModeBinding
 * superclass. The public constructor maps the views into a three-slot array with mapBindings. The
 * private constructor hands slots 1 and 2 positionally to the superclass with an observable-field
 * count of 0, then tags the root. All data-binding hooks are no-ops, so nothing is ever bound from
 * variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class DialogTestModeBindingImpl extends DialogTestModeBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iconImage, 1);
        sViewsWithIds.put(R.id.messageText, 2);
    }

    public DialogTestModeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogTestModeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor. The 0 tells ViewDataBinding
        // that there are no observable fields.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, signalling that no variable was accepted.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
