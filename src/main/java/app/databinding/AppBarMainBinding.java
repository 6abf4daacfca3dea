/*
 * Gives typed access to the views of an app-bar screen layout: the AppBarLayout, Toolbar, title
 * TextView, CoordinatorLayout, a content FrameLayout and a nested VerifyPhotoExplanationBinding. A
 * subclass hands the found views to the protected constructor, which stores each one in a public
 * final field, while ViewDataBinding keeps the root view and the observable field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

@SuppressWarnings("unchecked")
public abstract class AppBarMainBinding extends ViewDataBinding {


    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FrameLayout contentFrame;

    /**
     * A nested binding object rather than a view, so its own views are reached through its fields.
     */
    @NonNull
    public final VerifyPhotoExplanationBinding toolbarContent;

    protected AppBarMainBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, FrameLayout contentFrame, VerifyPhotoExplanationBinding toolbarContent, CoordinatorLayout coordinator, Toolbar toolbar, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.toolbarContent = toolbarContent;
        this.coordinator = coordinator;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final Toolbar toolbar;
}
