/*
 * Binds a message dialog with a title, a message, and retry and cancel buttons. inflate builds the
 * message_dialog2 layout and its binding together. The public constructor binds an existing root
 * by letting mapBindings gather the four mapped views into a five-slot array. The private
 * constructor casts those slots into the fields and then tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class MessageDialogBinding2 extends StaticBinding {
    /**
     * Maps each id to a fixed slot; the slot order must match the casts in the private
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvMessage, 2);
        sViewsWithIds.put(R.id.btnRetry, 3);
        sViewsWithIds.put(R.id.btnCancel, 4);
    }

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final Button btnRetry;

    @NonNull
    public final Button btnCancel;

    public MessageDialogBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MessageDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.tvTitle = (TextView) bindings[1];
        this.tvMessage = (TextView) bindings[2];
        this.btnRetry = (Button) bindings[3];
        this.btnCancel = (Button) bindings[4];
        // Tagging the root lets later lookups from the view return this same binding.
        setRootTag(root);
    }

    @NonNull
    public static MessageDialogBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root is used for layout parameters and, if attachToRoot is true, as the parent the view
        // is added to; it may be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.message_dialog2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
