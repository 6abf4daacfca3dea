/*
 * Exposes the say_hi_confirm_dialog layout's views: a photo image, name and message text, and
 * confirm and cancel buttons. The public constructor maps the root's view tree into a six-slot
 * array using the static table. The private constructor casts slots 1 to 5 into fields and tags
 * the root. inflate combines inflating the layout with building this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class SayHiConfirmDialogBinding extends StaticBinding {
    /**
     * Ids map to consecutive slots 1 to 5. Adding a view needs a new id at slot 6, a count of 7
     * passed to mapBindings, and one more cast in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivPhoto, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvMessage, 3);
        sViewsWithIds.put(R.id.btnConfirm, 4);
        sViewsWithIds.put(R.id.btnCancel, 5);
    }

    @NonNull
    public final ImageView ivPhoto;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final Button btnCancel;

    public SayHiConfirmDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private SayHiConfirmDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivPhoto = (ImageView) bindings[1];
        this.tvName = (TextView) bindings[2];
        this.tvMessage = (TextView) bindings[3];
        this.btnConfirm = (Button) bindings[4];
        this.btnCancel = (Button) bindings[5];
        setRootTag(root);
    }

    @NonNull
    public static SayHiConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a null root, the layout is inflated without parent layout parameters and
        // attachToRoot has no effect.
        return ViewDataBinding.inflateInternal(inflater, R.layout.say_hi_confirm_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
