/*
 * Binds the confetti_dialog layout: five image views, a button, and a frame layout container taken
 * from the root slot. Construction maps the tree into seven slots and casts them into fields;
 * inflate creates the layout and its binding in one call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ConfettiDialogBinding extends StaticBinding {
    /**
     * Lists only six IDs; the container has no entry because it is read from slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivConfettiViolet, 1);
        sViewsWithIds.put(R.id.ivConfettiGreen, 2);
        sViewsWithIds.put(R.id.ivConfettiWhite, 3);
        sViewsWithIds.put(R.id.ivConfettiRed, 4);
        sViewsWithIds.put(R.id.ivConfettiYellow, 5);
        sViewsWithIds.put(R.id.btnClose, 6);
    }

    @NonNull
    public final FrameLayout flConfettiContainer;

    @NonNull
    public final ImageView ivConfettiViolet;

    @NonNull
    public final ImageView ivConfettiGreen;

    @NonNull
    public final ImageView ivConfettiWhite;

    @NonNull
    public final ImageView ivConfettiRed;

    @NonNull
    public final ImageView ivConfettiYellow;

    @NonNull
    public final Button btnClose;

    public ConfettiDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 for the root container and 1 to 6 for the mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ConfettiDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot 0 is the root view placed there by mapBindings, not a view found by ID, so the
        // layout's root must be a FrameLayout for this cast to pass.
        this.flConfettiContainer = (FrameLayout) bindings[0];
        this.ivConfettiViolet = (ImageView) bindings[1];
        this.ivConfettiGreen = (ImageView) bindings[2];
        this.ivConfettiWhite = (ImageView) bindings[3];
        this.ivConfettiRed = (ImageView) bindings[4];
        this.ivConfettiYellow = (ImageView) bindings[5];
        this.btnClose = (Button) bindings[6];
        setRootTag(root);
    }

    @NonNull
    public static ConfettiDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component; layout parameters come from root, which adopts the new
        // view only if attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.confetti_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
