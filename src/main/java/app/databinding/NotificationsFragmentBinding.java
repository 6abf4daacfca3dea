/*
 * Binding base for a layout with a LinearLayout root, a RecyclerView and a ViewStubProxy, with
 * inflate factories delegating to ViewDataBinding.inflateInternal. The stub proxy lets the stub's
 * content be inflated on demand instead of with the rest of the tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

public abstract class NotificationsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView notificationList;

  /**
   * A ViewStubProxy's inflated view stays null until its stub has been inflated, so callers must
   * inflate it or check isInflated before using that view.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  protected NotificationsFragmentBinding(@Nullable Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, @NonNull LinearLayout rootLayout,
      @NonNull RecyclerView notificationList, @NonNull ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.notificationList = notificationList;
    this.emptyStub = emptyStub;
  }

  @NonNull
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; both overloads end in the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * <p><em>This API is deprecated.</em></p>
   */
  @NonNull
  @Deprecated
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notifications, root, attachToRoot, component);
  }
}
