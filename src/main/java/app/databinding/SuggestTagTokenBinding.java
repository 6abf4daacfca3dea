/*
 * Abstract binding type for one tag token: a frame container and the text inside it, both supplied
 * by a subclass and stored as final fields along with the local field count passed up.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SuggestTagTokenBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView tvTag;

    protected SuggestTagTokenBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, TextView tvTag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tvTag = tvTag;
    }
}
