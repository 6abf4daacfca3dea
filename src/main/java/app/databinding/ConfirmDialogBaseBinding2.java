/*
 * Exposes the two Buttons of confirm_dialog_base2 as final fields. inflate hands the layout to the
 * data-binding library, whose mapper constructs this class. The public constructor gathers the
 * views into a three-slot array via mapBindings. The private constructor casts slots 1 and 2 and
 * then tags the root.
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

public class ConfirmDialogBaseBinding2 extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers must match the indices read in the private constructor: btnPositive
        // goes to slot 1 and btnNegative to slot 2.
        sViewsWithIds.put(R.id.btnPositive, 1);
        sViewsWithIds.put(R.id.btnNegative, 2);
    }

    @NonNull
    public final Button btnPositive;

    @NonNull
    public final Button btnNegative;

    public ConfirmDialogBaseBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 leaves room for slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ConfirmDialogBaseBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnPositive = (Button) bindings[1];
        this.btnNegative = (Button) bindings[2];
        setRootTag(root);
    }

    @NonNull
    public static ConfirmDialogBaseBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.confirm_dialog_base2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
