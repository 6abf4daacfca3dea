/*
 * Holds typed references to five views of an existing view tree: one ImageView, two TextViews and
 * two Buttons. The public constructor has mapBindings walk the root once and use sViewsWithIds to
 * place each matching view into a six-slot array. The private constructor then casts slots 1 to 5
 * into the final fields and tags the root with this binding. There is no inflate or bind factory,
 * so callers construct it directly with a root that is already inflated.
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

public class ConfirmBinding extends StaticBinding {
    /**
     * Maps each view id to its slot in the array built by mapBindings. Slots start at 1 and slot 0
     * is never read by this class.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnDismiss, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvMessage, 3);
        sViewsWithIds.put(R.id.btnPrimary, 4);
        sViewsWithIds.put(R.id.btnSecondary, 5);
    }

    @NonNull
    public final ImageView btnDismiss;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final Button btnPrimary;

    @NonNull
    public final Button btnSecondary;

    public ConfirmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 must stay greater than the highest slot in sViewsWithIds. Adding a view means
        // a new put, a bigger size and a new cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast throws ClassCastException if the layout gives that id to a different widget
        // type.
        this.btnDismiss = (ImageView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.tvMessage = (TextView) bindings[3];
        this.btnPrimary = (Button) bindings[4];
        this.btnSecondary = (Button) bindings[5];
        // Runs after every field is set, so a later lookup of the binding from the root view finds
        // a fully populated object.
        setRootTag(root);
    }
}
