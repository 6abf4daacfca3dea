/*
 * Abstract binding type for a toolbar screen: a frame container, an app bar layout, a toolbar and
 * a title text. A subclass supplies all four views and the local field count, and the constructor
 * stores them as final fields without checking them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppBarLayout layoutAppBar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvTitle;

    protected ToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, AppBarLayout layoutAppBar, Toolbar toolbar, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.layoutAppBar = layoutAppBar;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }
}
