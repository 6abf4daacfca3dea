/*
 * Binds a dialog's primary button and close image; inflate builds the user_dialog view and this
 * binding together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class UserDialogBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.primaryButton, 1);
        // closeButton is typed as an ImageView, so the layout's close control must be an image
        // view, not a button.
        sViewsWithIds.put(R.id.closeButton, 2);
    }

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final ImageView closeButton;

    public UserDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 is the root slot plus slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private UserDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.primaryButton = (Button) bindings[1];
        this.closeButton = (ImageView) bindings[2];
        // Tags the root so the binding can later be recovered from the dialog's view.
        setRootTag(root);
    }

    @NonNull
    public static UserDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the view joins root, and root may be null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.user_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
