/*
 * Binds a maintenance dialog layout made of a close icon, an error message, start and end time
 * texts and a retry button. The public constructor collects the views by id into a six-slot array
 * via mapBindings. The private constructor casts each slot into its final field and then tags the
 * root, so the binding can later be found from the view.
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

public class MaintenanceDialogBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.closeButton, 1);
        sViewsWithIds.put(R.id.errorMessageText, 2);
        sViewsWithIds.put(R.id.startTimeText, 3);
        sViewsWithIds.put(R.id.endTimeText, 4);
        sViewsWithIds.put(R.id.retryButton, 5);
    }

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView errorMessageText;

    @NonNull
    public final TextView startTimeText;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final Button retryButton;

    public MaintenanceDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 for the root plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private MaintenanceDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast assumes the view with that id has the declared class; a view of a different
        // class makes construction fail with a ClassCastException.
        this.closeButton = (ImageView) bindings[1];
        this.errorMessageText = (TextView) bindings[2];
        this.startTimeText = (TextView) bindings[3];
        this.endTimeText = (TextView) bindings[4];
        this.retryButton = (Button) bindings[5];
        // Stores this binding on the root view's tag, so later lookups from the view return this
        // instance instead of creating another.
        setRootTag(root);
    }
}
