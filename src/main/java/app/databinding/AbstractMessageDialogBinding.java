/*
 * Typed references to a confirm-message dialog: title, message text, image and one action button.
 * The static inflate builds it from dialog_confirm_message with the default binding component.
 * Subclasses pass the four views to the protected constructor, which only stores them.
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

public abstract class AbstractMessageDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAction;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    protected AbstractMessageDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAction, ImageView image, TextView tvMessage, TextView tvTitle) {
        // tvMessage and tvTitle are both TextViews, so their order in a call is checked only by
        // position.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAction = btnAction;
        this.image = image;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static AbstractMessageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A null root inflates without layout parameters and makes attachToRoot irrelevant.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_confirm_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
