/*
 * Holds typed references to the views of the forgot_password layout, so callers never look them up
 * by id. A static table gives each view id a slot number, the public constructor has the library's
 * mapBindings walk the view tree and fill an array of that size, and the private constructor casts
 * each slot into a final field. inflate builds the layout and its binding in one call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ForgotPasswordBinding extends StaticBinding {
    /**
     * Shared by every instance and filled once when the class loads. No id maps to slot 0, so the
     * fields read only slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.etEmail, 1);
        sViewsWithIds.put(R.id.etPassword, 2);
        sViewsWithIds.put(R.id.tvForgotPassword, 3);
        sViewsWithIds.put(R.id.tvTermsAndPrivacy, 4);
    }

    @NonNull
    public final EditText edtEmail;

    @NonNull
    public final EditText edtPassword;

    @NonNull
    public final TextView tvForgotPassword;

    @NonNull
    public final TextView tvTermsAndPrivacy;

    public ForgotPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 must stay one above the highest slot in the table, or a slot would fall
        // outside the array. The null means this layout has no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ForgotPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // If the view with that id is not an EditText, the cast throws during construction. If the
        // id is absent from the layout, the slot stays null despite the @NonNull annotation.
        this.edtEmail = (EditText) bindings[1];
        this.edtPassword = (EditText) bindings[2];
        this.tvForgotPassword = (TextView) bindings[3];
        this.tvTermsAndPrivacy = (TextView) bindings[4];
        // Stores this binding as the root's tag only after every field is assigned, so the library
        // can find the binding again from the view.
        setRootTag(root);
    }

    @NonNull
    public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.forgot_password, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
