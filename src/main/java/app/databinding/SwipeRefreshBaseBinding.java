/*
 * Abstract binding type for a pull-to-refresh list: a refresh layout, a swipe-capable recycler
 * view, an empty-state layout and a button. Subclasses pass the views in, and inflate builds the
 * view and its binding from fragment_inbox_charms.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.innovate.RussianSocial.R;

public abstract class SwipeRefreshBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button meetButton;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final com.mingle.global.widgets.swipelayout.view.SupportSwipeLayoutRecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Views are stored as given; a subclass passing null leaves a null in a field marked non-null.
     */
    protected SwipeRefreshBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Button meetButton, LinearLayout emptyView, com.mingle.global.widgets.swipelayout.view.SupportSwipeLayoutRecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.meetButton = meetButton;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public static SwipeRefreshBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The returned object is the binding the library makes for fragment_inbox_charms, which
        // must be of this type. attachToRoot decides whether the view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_inbox_charms, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
