/*
 * Wraps dialog_message_base and exposes two TextViews and a Button. inflate delegates to the
 * data-binding library, whose mapper for the layout id constructs the binding. The public
 * constructor builds a four-slot array with mapBindings using sViewsWithIds. The private
 * constructor casts slots 1 to 3 into fields and finally tags the root with this object.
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

public class DialogMessageBaseBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These indices must match the reads below: titleText is 1, messageText is 2 and
        // confirmButton is 3, which gives an array size of 4.
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.messageText, 2);
        sViewsWithIds.put(R.id.confirmButton, 3);
    }

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final Button confirmButton;

    public DialogMessageBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogMessageBaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.titleText = (TextView) bindings[1];
        this.messageText = (TextView) bindings[2];
        this.confirmButton = (Button) bindings[3];
        // Placed after the field assignments, so anything that fetches the binding from the root
        // sees all three views set.
        setRootTag(root);
    }

    @NonNull
    public static DialogMessageBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is used here instead of any component a direct constructor caller
        // could pass. With attachToRoot true, root must not be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_message_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
