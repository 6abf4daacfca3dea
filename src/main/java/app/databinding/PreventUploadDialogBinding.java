/*
 * Abstract data-binding base for the dialog_prevent_upload_media layout, with an icon, a close
 * image, title, message and action texts, and a confirm button. The static inflate methods inflate
 * that layout and return the library's binding for it. The constructor stores the six views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public abstract class PreventUploadDialogBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final Button confirmButton;

    public final ImageView closeView;

    public final TextView titleView;

    public final TextView messageView;

    public final TextView actionView;

    protected PreventUploadDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconView, Button confirmButton, ImageView closeView, TextView titleView,
            TextView messageView, TextView actionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.confirmButton = confirmButton;
        this.closeView = closeView;
        this.titleView = titleView;
        this.messageView = messageView;
        this.actionView = actionView;
    }

    public static PreventUploadDialogBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component held by DataBindingUtil. Callers who want a
        // specific component must use the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PreventUploadDialogBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal's generic return type is what casts the result to this binding type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_prevent_upload_media, root, attachToRoot, bindingComponent);
    }
}
