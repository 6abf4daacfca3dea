/*
 * Maps a description text and an OK button from an inflated tree into typed fields. No inflate
 * helper exists, so callers pass the root to the constructor.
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

public class CommonErrorDialogBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvDescription, 1);
        sViewsWithIds.put(R.id.btnOk, 2);
    }

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final Button btnOk;

    public CommonErrorDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, tvDescription at 1 and btnOk at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CommonErrorDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.tvDescription = (TextView) bindings[1];
        this.btnOk = (Button) bindings[2];
        // Tags the root with this binding once both fields hold their views.
        setRootTag(root);
    }
}
