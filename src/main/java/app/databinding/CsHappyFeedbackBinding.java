/*
 * Binding base for a layout with two buttons, an image and two text views, plus factories that
 * inflate that layout and return it typed. The three-argument inflate fills in the process-wide
 * default binding component and delegates to the four-argument form. That form passes the fixed
 * layout resource to ViewDataBinding.inflateInternal, and the resulting binding's constructor
 * stores the five view references in these final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public abstract class CsHappyFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView emojiImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  protected CsHappyFeedbackBinding(@Nullable Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, @NonNull Button confirmButton,
      @NonNull Button cancelButton, @NonNull ImageView emojiImage, @NonNull TextView titleText,
      @NonNull TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.emojiImage = emojiImage;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @NonNull
  public static CsHappyFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever was last set as the default, which may be null; the
    // deprecated overload accepts that null and passes it on unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * <p><em>This API is deprecated.</em></p>
   */
  @NonNull
  @Deprecated
  public static CsHappyFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cs_happy_feedback, root, attachToRoot, component);
  }
}
