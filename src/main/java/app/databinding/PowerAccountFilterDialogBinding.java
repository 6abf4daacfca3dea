/*
 * Declares the typed views of the power account filter dialog without finding them itself: a close
 * image, cancel and power-account buttons, an image, a message and a title. A concrete subclass
 * locates the views and passes them in through the protected constructor. That constructor also
 * forwards the binding component, root and local field count to ViewDataBinding. inflate creates
 * dialog_power_account_filter and returns whichever subclass the data binding mapper assigns to
 * that layout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public abstract class PowerAccountFilterDialogBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView btnClose;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnPowerAccount;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    protected PowerAccountFilterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView btnClose, Button btnCancel, Button btnPowerAccount, ImageView image, TextView tvMessage, TextView tvTitle) {
        // The local field count tells ViewDataBinding how many observable fields to track. It must
        // agree with what the subclass handles in onFieldChange.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnCancel = btnCancel;
        this.btnPowerAccount = btnPowerAccount;
        this.image = image;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static PowerAccountFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_power_account_filter, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
