/*
 * Abstract binding base that stores two Buttons and two TextViews handed to it by a subclass
 * constructor. It forwards the binding component, the root and the observable-field count to
 * ViewDataBinding. It looks up no views itself, so a concrete subclass must find them and pass
 * them in the declared parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ConfirmDialogBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnWatchNow;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    protected ConfirmDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnClose, Button btnWatchNow, TextView tvMessage, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnWatchNow = btnWatchNow;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }
}
