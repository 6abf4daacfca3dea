/*
 * Holds the web content screen's coordinator layout, content frame, toolbar and title text as
 * final fields, each set once by the constructor. The class is abstract and has no inflate or view
 * lookup of its own. A subclass must find the four views and pass them in, together with the
 * binding component and the local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class WebContentBaseBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FrameLayout layoutWebContent;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView twFeedbackTitle;

    protected WebContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorLayout, FrameLayout layoutWebContent, Toolbar toolbar, TextView twFeedbackTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.layoutWebContent = layoutWebContent;
        this.toolbar = toolbar;
        this.twFeedbackTitle = twFeedbackTitle;
    }
}
