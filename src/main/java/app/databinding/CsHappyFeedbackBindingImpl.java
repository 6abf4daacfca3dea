/*
 * Concrete binding that supplies two Buttons, an ImageView and two TextViews to the
 * CsHappyFeedbackBinding superclass. The public constructor maps the views into a six-slot array
 * with mapBindings. The private constructor passes slots 1 to 5 positionally, along with an
 * observable-field count of 0, and then tags the root. Every data-binding hook below is a no-op,
 * so no variables or expressions are ever bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class CsHappyFeedbackBindingImpl extends CsHappyFeedbackBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.confirmButton, 1);
        sViewsWithIds.put(R.id.cancelButton, 2);
        sViewsWithIds.put(R.id.emojiImage, 3);
        sViewsWithIds.put(R.id.titleText, 4);
        sViewsWithIds.put(R.id.messageText, 5);
    }

    public CsHappyFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private CsHappyFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast views go to the superclass in slot order, so their order must match its
        // constructor parameters. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (Button) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variable id. The false result tells a caller that the variable was not
        // applied.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings has nothing to run.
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
