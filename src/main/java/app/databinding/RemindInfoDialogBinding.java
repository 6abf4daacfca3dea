/*
 * Exposes a reminder dialog's message text, a toggle row, its checkbox and a confirm button.
 * mapBindings fills a five-slot array from the root's view tree using the four-entry id table. The
 * private constructor casts slots 1 to 4 into the fields and tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class RemindInfoDialogBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvMessage, 1);
        sViewsWithIds.put(R.id.toggleRow, 2);
        sViewsWithIds.put(R.id.checkBox, 3);
        sViewsWithIds.put(R.id.btnConfirm, 4);
    }

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final LinearLayout toggleRow;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final Button btnConfirm;

    public RemindInfoDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private RemindInfoDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.tvMessage = (TextView) bindings[1];
        this.toggleRow = (LinearLayout) bindings[2];
        // The field is typed AppCompatCheckBox, so the view at this id must be an instance of that
        // class. A plain android.widget.CheckBox fails the cast.
        this.checkBox = (AppCompatCheckBox) bindings[3];
        this.btnConfirm = (Button) bindings[4];
        setRootTag(root);
    }
}
