/*
 * Typed references to the email dialog's views: title, two subtitles, image, background, the email
 * input with its surrounding input layout, and cancel and submit buttons. Subclasses supply the
 * views through the protected constructor. The static inflate builds one from dialog_email using
 * the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.innovate.RussianSocial.R;

public abstract class AbstractEmailDialogBinding extends ViewDataBinding {
    @NonNull
    public final View background;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextInputLayout emailInputLayout;

    @NonNull
    public final TextView subTitle1;

    @NonNull
    public final TextView subTitle2;

    @NonNull
    public final TextView tvTitle;

    protected AbstractEmailDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, View background, Button cancelButton, Button submitButton, TextInputEditText emailInput, ImageView img, TextInputLayout emailInputLayout, TextView subTitle1, TextView subTitle2, TextView tvTitle) {
        // Nine view parameters follow the framework ones, in field order. The two Buttons share a
        // type, and so do the three TextViews, so swapped arguments still compile.
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.emailInput = emailInput;
        this.img = img;
        this.emailInputLayout = emailInputLayout;
        this.subTitle1 = subTitle1;
        this.subTitle2 = subTitle2;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static AbstractEmailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view. The generic result is cast to this class, so the layout's binding must extend it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_email, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
