/*
 * Binds the two buttons of the action_dialog layout and carries no data variables. The public
 * constructor maps the view tree into slots, the private one casts the slots into fields, and
 * inflate builds the layout and its binding together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ActionDialogBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnAction, 1);
        sViewsWithIds.put(R.id.btnCancel, 2);
    }

    @NonNull
    public final Button btnAction;

    @NonNull
    public final Button btnCancel;

    public ActionDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 3 leaves slot 0 for the root and slots 1 and 2 for the buttons; an ID missing
        // from the tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnAction = (Button) bindings[1];
        this.btnCancel = (Button) bindings[2];
        setRootTag(root);
    }

    @NonNull
    public static ActionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root only supplies layout parameters unless attachToRoot is true; the app's data binding
        // mapper decides which binding object is created for action_dialog.
        return ViewDataBinding.inflateInternal(inflater, R.layout.action_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
