/*
 * Abstract binding type for a dialog with a title text and one action button; a subclass passes
 * both views and the local field count to the constructor, which stores them unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleButtonDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAction;

    @NonNull
    public final TextView tvTitle;

    protected SingleButtonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAction, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAction = btnAction;
        this.tvTitle = tvTitle;
    }
}
