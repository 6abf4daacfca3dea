package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HomeTabsHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ImageView refreshButton;

    @NonNull
    public final View searchOverlay;

    protected HomeTabsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView refreshButton, View searchOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshButton = refreshButton;
        this.searchOverlay = searchOverlay;
    }
}
