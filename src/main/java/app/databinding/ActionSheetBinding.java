/*
 * Exposes the two text views of the action_sheet layout as typed fields. Construction runs
 * mapBindings, then the casts, then setRootTag; inflate wraps both inflation and construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ActionSheetBinding extends StaticBinding {
    /**
     * Static ID-to-slot table read by mapBindings; filled once in the static block before any
     * instance exists.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.primaryAction, 1);
        sViewsWithIds.put(R.id.secondaryAction, 2);
    }

    @NonNull
    public final TextView primaryAction;

    @NonNull
    public final TextView secondaryAction;

    public ActionSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActionSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The cast throws ClassCastException if the view carrying that ID in the layout is not a
        // TextView.
        this.primaryAction = (TextView) bindings[1];
        this.secondaryAction = (TextView) bindings[2];
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it later.
        setRootTag(root);
    }

    @NonNull
    public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.action_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
