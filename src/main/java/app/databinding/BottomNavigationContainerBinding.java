/*
 * Abstract data-binding base that exposes one FrameLayout, container, which a concrete subclass
 * finds and passes in. The constructor hands the component, root and field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BottomNavigationContainerBinding extends ViewDataBinding {
  public final FrameLayout container;

  protected BottomNavigationContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
