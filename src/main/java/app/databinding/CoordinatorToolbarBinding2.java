/*
 * Keeps final references to a coordinator layout, a frame, a toolbar, and its title and subtitle
 * text views, all supplied once by a subclass constructor. Nothing here reads or updates them;
 * callers use the public fields directly once the binding is built.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CoordinatorToolbarBinding2 extends ViewDataBinding {

  public final CoordinatorLayout coordinatorLayout;

  public final FrameLayout frameLayout;

  public final Toolbar toolbar;

  public final TextView titleView;

  public final TextView subtitleView;

  protected CoordinatorToolbarBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorLayout, FrameLayout frameLayout, Toolbar toolbar,
      TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.frameLayout = frameLayout;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
