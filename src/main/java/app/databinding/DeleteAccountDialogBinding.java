/*
 * Holds two Buttons found by id in an existing view tree. The public constructor gathers them with
 * mapBindings into a three-slot array. The private constructor casts slots 1 and 2 into okButton
 * and cancelButton and tags the root. Callers construct it with a root that is already inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class DeleteAccountDialogBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.okButton, 1);
        sViewsWithIds.put(R.id.cancelButton, 2);
    }

    @NonNull
    public final Button okButton;

    @NonNull
    public final Button cancelButton;

    public DeleteAccountDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DeleteAccountDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // A ClassCastException here means the layout gave this id to something other than a
        // Button.
        this.okButton = (Button) bindings[1];
        this.cancelButton = (Button) bindings[2];
        setRootTag(root);
    }
}
