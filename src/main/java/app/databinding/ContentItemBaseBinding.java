/*
 * Abstract binding base that stores an ImageView and a TextView passed in by a subclass, after
 * forwarding the component, root and observable-field count to ViewDataBinding. View lookup is
 * left entirely to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContentItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivContent;

    @NonNull
    public final TextView tvContent;

    protected ContentItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivContent, TextView tvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivContent = ivContent;
        this.tvContent = tvContent;
    }
}
