/*
 * Wraps one circular avatar image view of an already inflated layout; unlike the inflate
 * factories, bind attaches to an existing view tree instead of creating one.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class NewfaceItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarImage;

  protected NewfaceItemBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull CircleImageView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
  }

  @NonNull
  public static NewfaceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * <p><em>This API is deprecated.</em></p>
   */
  @NonNull
  @Deprecated
  public static NewfaceItemBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind produces the binding for this layout id on the given view; the cast to
    // NewfaceItemBinding throws ClassCastException if that layout yields a different binding type.
    return (NewfaceItemBinding) ViewDataBinding.bind(component, view, R.layout.layout_newface_item);
  }
}
