/*
 * Abstract binding base that stores a Button, an ImageView and two TextViews passed in by a
 * subclass, plus a static inflate for dialog_single_button. inflate returns whichever concrete
 * binding the data-binding mapper builds for that layout. This class itself never looks up views.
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

import com.innovate.RussianSocial.R;

public abstract class DialogBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button btnOk;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    /**
     * Forwards the component, root and observable-field count to ViewDataBinding before storing
     * the views exactly as given.
     */
    protected DialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnOk, ImageView image, TextView tvMessage, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOk = btnOk;
        this.image = image;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_single_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
