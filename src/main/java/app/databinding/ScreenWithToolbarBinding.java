/*
 * Keeps a nested MainBottomBarBinding for an included layout alongside the coordinator root, back
 * button, bottom bar layout, toolbar, and title and subtitle texts, all set once by a concrete
 * subclass. The constructor sends the component, root and observed-field count to ViewDataBinding
 * and stores the seven references unchecked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for screens with a coordinator layout and a toolbar.
 */
public abstract class ScreenWithToolbarBinding extends ViewDataBinding {

    /**
     * This is a binding object rather than a view, so its own fields reach the included layout's
     * children.
     */
    public final MainBottomBarBinding appBarInclude;

    public final CoordinatorLayout coordinatorLayout;

    public final ImageView backButton;

    public final LinearLayout bottomBar;

    public final Toolbar toolbar;

    public final TextView titleView;

    public final TextView subtitleView;

    protected ScreenWithToolbarBinding(Object bindingComponent, View root, int localFieldCount,
            MainBottomBarBinding appBarInclude, CoordinatorLayout coordinatorLayout,
            ImageView backButton, LinearLayout bottomBar, Toolbar toolbar,
            TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.appBarInclude = appBarInclude;
        this.coordinatorLayout = coordinatorLayout;
        this.backButton = backButton;
        this.bottomBar = bottomBar;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
