/*
 * Abstract binding for a swipeable list row: a SwipeHorizontalLayout, a nested UserCardBinding as
 * content, an action LinearLayout and a label. A subclass passes them to the protected
 * constructor, which stores each one in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mingle.global.widgets.swipelayout.view.SwipeHorizontalLayout;

@SuppressWarnings("unchecked")
public abstract class SwipeItemBinding extends ViewDataBinding {


    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView labelText;

    /**
     * A nested binding, not a view; its views are reached through its fields.
     */
    @NonNull
    public final UserCardBinding contentView;

    protected SwipeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, SwipeHorizontalLayout swipeLayout, UserCardBinding contentView, LinearLayout actionLayout, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.swipeLayout = swipeLayout;
        this.contentView = contentView;
        this.actionLayout = actionLayout;
        this.labelText = labelText;
    }

    @NonNull
    public final SwipeHorizontalLayout swipeLayout;
}
