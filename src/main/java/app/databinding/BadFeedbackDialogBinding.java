/*
 * Abstract binding that holds two buttons, an image and two text views of a dialog layout. A
 * subclass finds these views and passes them in; this class only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BadFeedbackDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button btnNoResponse;

    @NonNull
    public final Button btnRespond;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    /**
     * Arguments are assigned by position; _bindingComponent and _localFieldCount go unchanged to
     * ViewDataBinding.
     */
    protected BadFeedbackDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNoResponse, Button btnRespond, ImageView image, TextView tvMessage, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNoResponse = btnNoResponse;
        this.btnRespond = btnRespond;
        this.image = image;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }
}
