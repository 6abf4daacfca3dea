/*
 * Binds a status dialog's root layout, status text and confirm button. inflate builds the dialog's
 * view and its binding together from status_dialog.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class StatusDialogBinding extends StaticBinding {
    /**
     * Only the text and the button are in this table; the root layout has no entry and is read
     * from slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.statusText, 1);
        sViewsWithIds.put(R.id.confirmButton, 2);
    }

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final Button confirmButton;

    public StatusDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 covers slot 0 for the root plus slots 1 and 2 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private StatusDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot 0 is filled from the root view by mapBindings, not from the id table, so the root
        // must be a LinearLayout for this cast to pass.
        this.rootLayout = (LinearLayout) bindings[0];
        this.statusText = (TextView) bindings[1];
        this.confirmButton = (Button) bindings[2];
        setRootTag(root);
    }

    @NonNull
    public static StatusDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view joins root; the returned binding holds
        // references to the views either way.
        return ViewDataBinding.inflateInternal(inflater, R.layout.status_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
