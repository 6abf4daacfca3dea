/*
 * Typed references to the email settings screen: a scroll view, an email input with its input
 * layout, an error icon, a back layout, an arrow image, a background image, a title and a save
 * button. Subclasses find these views and pass them in, and the constructor only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AbstractEmailSettingsBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSave;

    @NonNull
    public final TextInputEditText etEmail;

    @NonNull
    public final ImageView ivBackArrow;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final ImageView ivError;

    @NonNull
    public final RelativeLayout layoutBack;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextInputLayout textLayoutEmail;

    @NonNull
    public final TextView title;

    protected AbstractEmailSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSave, TextInputEditText etEmail, ImageView ivBackArrow, ImageView ivBackground, ImageView ivError, RelativeLayout layoutBack, ScrollView scrollView, TextInputLayout textLayoutEmail, TextView title) {
        // The three ImageViews reach ivBackArrow, ivBackground and ivError purely by argument
        // position, so a call that passes them in another order still compiles.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSave = btnSave;
        this.etEmail = etEmail;
        this.ivBackArrow = ivBackArrow;
        this.ivBackground = ivBackground;
        this.ivError = ivError;
        this.layoutBack = layoutBack;
        this.scrollView = scrollView;
        this.textLayoutEmail = textLayoutEmail;
        this.title = title;
    }
}
