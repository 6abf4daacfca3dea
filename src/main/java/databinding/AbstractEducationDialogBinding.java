/*
 * Data-binding class for the education dialog layout. mapBindings walks the inflated view tree and
 * puts each view whose id is listed in sViewsWithIds into that id's slot of an array, and the
 * private constructor casts the slots into the public fields. inflate passes the layout id and the
 * default binding component to ViewDataBinding.inflateInternal.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

import app.databinding.StaticBinding;

/**
 * Exposes the dialog's input field, error text and three buttons as final fields, each set once
 * during construction.
 */
public class AbstractEducationDialogBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers must match the indexes the private constructor reads; changing one without
        // the other would cast the wrong view into a field.
        sViewsWithIds.put(R.id.educationInput, 1);
        sViewsWithIds.put(R.id.errorText, 2);
        sViewsWithIds.put(R.id.submitButton, 3);
        sViewsWithIds.put(R.id.skipButton, 4);
        sViewsWithIds.put(R.id.declineButton, 5);
    }

    @NonNull
    public final EditText educationInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final Button skipButton;

    @NonNull
    public final Button declineButton;

    public AbstractEducationDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size, one more than the highest slot number (5) used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private AbstractEducationDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast throws ClassCastException if the layout's view with that id is not of the
        // declared type.
        this.educationInput = (EditText) bindings[1];
        this.errorText = (TextView) bindings[2];
        this.submitButton = (Button) bindings[3];
        this.skipButton = (Button) bindings[4];
        this.declineButton = (Button) bindings[5];
        // Tags the root view so this binding can be found again from it.
        setRootTag(root);
    }

    @NonNull
    public static AbstractEducationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.abstract_education_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
