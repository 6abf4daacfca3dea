/*
 * Maps a text view and a button from an already-inflated tree into typed fields; there is no
 * inflate helper, so the caller supplies the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class BannedBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.codeOfConductText, 1);
        sViewsWithIds.put(R.id.deleteAccountButton, 2);
    }

    @NonNull
    public final TextView codeOfConductText;

    @NonNull
    public final Button deleteAccountButton;

    public BannedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 1 and 2 hold the mapped views and slot 0 is left for the root, giving size 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private BannedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The casts fail with ClassCastException if the views under these IDs have other types.
        this.codeOfConductText = (TextView) bindings[1];
        this.deleteAccountButton = (Button) bindings[2];
        setRootTag(root);
    }
}
