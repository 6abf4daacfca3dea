/*
 * Abstract binding holding the main screen's bottom navigation, app bar, fragment container,
 * overlay frame and progress bar. A subclass passes the views to the protected constructor, which
 * stores each one in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.mingle.twine.views.customviews.bottombar.BottomNavigationViewEx;

@SuppressWarnings("unchecked")
public abstract class MainBottomBarBinding extends ViewDataBinding {


    public final FrameLayout fragmentContainer;

    public final FrameLayout overlayLayout;

    public final ProgressBar progressBar;

    /**
     * fragmentContainer and overlayLayout are both FrameLayouts, so swapping them compiles but
     * binds the wrong view.
     */
    protected MainBottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount, BottomNavigationViewEx bottomNav, FrameLayout fragmentContainer, AppBarLayout appBar, FrameLayout overlayLayout, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNav = bottomNav;
        this.fragmentContainer = fragmentContainer;
        this.appBar = appBar;
        this.overlayLayout = overlayLayout;
        this.progressBar = progressBar;
    }

    public final BottomNavigationViewEx bottomNav;

    public final AppBarLayout appBar;
}
