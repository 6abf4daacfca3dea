/*
 * Gives typed access to the title, description, agreement check box and continue button of an
 * inflated warning dialog layout. The public constructor maps the four view ids to array slots 1
 * to 4 through mapBindings, and the private constructor casts each slot into its final field and
 * then tags the root with this binding.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

import app.databinding.StaticBinding;

public class DialogWarningInfoBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.descriptionText, 2);
        sViewsWithIds.put(R.id.agreeCheckBox, 3);
        sViewsWithIds.put(R.id.continueButton, 4);
    }

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final AppCompatCheckBox agreeCheckBox;

    @NonNull
    public final Button continueButton;

    public DialogWarningInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 must exceed 4, the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogWarningInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast throws ClassCastException if the layout's view under that id has another type.
        this.titleText = (TextView) bindings[1];
        this.descriptionText = (TextView) bindings[2];
        this.agreeCheckBox = (AppCompatCheckBox) bindings[3];
        this.continueButton = (Button) bindings[4];
        setRootTag(root);
    }
}
