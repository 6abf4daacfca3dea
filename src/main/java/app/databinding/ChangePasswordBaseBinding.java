/*
 * Abstract binding for the fragment_change_password layout that stores thirteen views: three text
 * inputs with their wrapping input layouts, a save button, two images, a relative layout
 * container, a scroll view and two text views. A subclass finds the views; inflate builds the
 * layout and its binding together.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.innovate.RussianSocial.R;

public abstract class ChangePasswordBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSave;

    /**
     * getText() on a TextInputEditText returns an Editable, not a String; this class neither reads
     * nor checks the entered values.
     */
    @NonNull
    public final TextInputEditText etConfirmPassword;

    @NonNull
    public final TextInputEditText edtEmail;

    @NonNull
    public final TextInputEditText etPassword;

    @NonNull
    public final ImageView ivBackArrow;

    @NonNull
    public final ImageView ivError;

    @NonNull
    public final RelativeLayout layoutBack;

    @NonNull
    public final ScrollView parentView;

    /**
     * In the Material library, error and hint text are set on the TextInputLayout wrapper, for
     * example through setError, rather than on the edit text inside it.
     */
    @NonNull
    public final TextInputLayout textLayoutConfirmPassword;

    @NonNull
    public final TextInputLayout emailContainer;

    @NonNull
    public final TextInputLayout textLayoutPassword;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvTermsAndPrivacy;

    /**
     * Thirteen views are assigned by position; swapping the edtEmail and etPassword arguments
     * would compile and bind the wrong fields.
     */
    protected ChangePasswordBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSave, TextInputEditText etConfirmPassword, TextInputEditText edtEmail, TextInputEditText etPassword, ImageView ivBackArrow, ImageView ivError, RelativeLayout layoutBack, ScrollView parentView, TextInputLayout textLayoutConfirmPassword, TextInputLayout emailContainer, TextInputLayout textLayoutPassword, TextView title, TextView tvTermsAndPrivacy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSave = btnSave;
        this.etConfirmPassword = etConfirmPassword;
        this.edtEmail = edtEmail;
        this.etPassword = etPassword;
        this.ivBackArrow = ivBackArrow;
        this.ivError = ivError;
        this.layoutBack = layoutBack;
        this.parentView = parentView;
        this.textLayoutConfirmPassword = textLayoutConfirmPassword;
        this.emailContainer = emailContainer;
        this.textLayoutPassword = textLayoutPassword;
        this.title = title;
        this.tvTermsAndPrivacy = tvTermsAndPrivacy;
    }

    @NonNull
    public static ChangePasswordBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to this class, so the mapper must return this class or a
        // subclass for fragment_change_password.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_change_password, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
