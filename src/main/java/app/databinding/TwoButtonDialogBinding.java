/*
 * Binds a dialog's confirm and cancel buttons. inflate creates the view and the binding from
 * two_button_dialog in one step, and the constructor path maps both buttons with one tree walk.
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

public class TwoButtonDialogBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnConfirm, 1);
        sViewsWithIds.put(R.id.btnCancel, 2);
    }

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final Button btnCancel;

    public TwoButtonDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 is slot 0 for the root plus the two buttons at slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private TwoButtonDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnConfirm = (Button) bindings[1];
        this.btnCancel = (Button) bindings[2];
        // Tags the root so the binding can later be found from the dialog's view.
        setRootTag(root);
    }

    @NonNull
    public static TwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new view is added to root; with a null root, the view
        // is returned unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.two_button_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
