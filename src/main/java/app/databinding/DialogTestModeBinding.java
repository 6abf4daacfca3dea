/*
 * Typed binding base for a layout holding one ImageView and one TextView, with inflate factories
 * that build the view tree through ViewDataBinding.inflateInternal and hand it back as this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public abstract class DialogTestModeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  protected DialogTestModeBinding(@Nullable Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, @NonNull ImageView iconImage,
      @NonNull TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.messageText = messageText;
  }

  @NonNull
  public static DialogTestModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates so that both overloads share one inflation path; only the binding component
    // differs between them.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * <p><em>This API is deprecated.</em></p>
   */
  @NonNull
  @Deprecated
  public static DialogTestModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; with a null root it is created
    // unattached and without parent layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_test_mode, root, attachToRoot, component);
  }
}
