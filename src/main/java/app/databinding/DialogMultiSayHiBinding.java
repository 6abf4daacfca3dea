/*
 * Abstract binding for the multi say-hi dialog layout, holding its OK button, icon, title and
 * message views. Callers use the static inflate methods, which inflate
 * R.layout.dialog_multi_say_hi through inflateInternal and cast the result to this type. A
 * subclass supplies the views through the protected constructor.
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

@SuppressWarnings("unchecked")
public abstract class DialogMultiSayHiBinding extends ViewDataBinding {

    protected DialogMultiSayHiBinding(Object bindingComponent, View root, int localFieldCount, Button okButton, ImageView iconImage, TextView titleText, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.okButton = okButton;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    public final Button okButton;

    public final ImageView iconImage;

    public final TextView messageText;

    public final TextView titleText;

    @NonNull
    public static DialogMultiSayHiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was set on
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogMultiSayHiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding made for this layout is not a
        // DialogMultiSayHiBinding.
        return (DialogMultiSayHiBinding) inflateInternal(inflater, R.layout.dialog_multi_say_hi, root, attachToRoot, component);
    }
}
