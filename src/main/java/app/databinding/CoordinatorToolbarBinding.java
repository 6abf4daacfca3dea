/*
 * Holds the coordinator root, content frame, toolbar and title text as final fields filled by a
 * concrete subclass. The constructor forwards the component, root and observed-field count to
 * ViewDataBinding before storing the four views unchecked.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for screens with a coordinator layout, content frame and a toolbar.
 */
public abstract class CoordinatorToolbarBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;

    public final FrameLayout contentLayout;

    public final Toolbar toolbar;

    public final TextView titleText;

    /**
     * Passing null for a view leaves that field null for the life of the binding.
     */
    protected CoordinatorToolbarBinding(Object bindingComponent, View root, int localFieldCount,
            CoordinatorLayout coordinatorLayout, FrameLayout contentLayout,
            Toolbar toolbar, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }
}
