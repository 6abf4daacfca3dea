/*
 * Holds two image views and a button found by ID in an already-inflated view tree; with no inflate
 * method here, callers pass that tree to the public constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class ActivityVerifyAccountBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnClose, 1);
        sViewsWithIds.put(R.id.imgVerified, 2);
        sViewsWithIds.put(R.id.btnGoogle, 3);
    }

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final ImageView imgVerified;

    @NonNull
    public final Button btnGoogle;

    public ActivityVerifyAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Count 4 covers slots 0 to 3; every index in sViewsWithIds must stay below it, or
        // mapBindings would write past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityVerifyAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot order must match the static table: slot 1 is btnClose, 2 is imgVerified, 3 is
        // btnGoogle.
        this.btnClose = (ImageView) bindings[1];
        this.imgVerified = (ImageView) bindings[2];
        this.btnGoogle = (Button) bindings[3];
        setRootTag(root);
    }
}
