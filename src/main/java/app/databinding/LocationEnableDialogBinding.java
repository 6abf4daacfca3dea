/*
 * Exposes six views of a dialog layout as final fields set once in the constructor, and inflates
 * that layout through ViewDataBinding.inflateInternal. Callers normally use the three-argument
 * inflate, which supplies the default component before reaching the deprecated overload. Each
 * inflate call builds a new view tree, so each binding refers only to the views it was created
 * with.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public abstract class LocationEnableDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button enableButton;

  /**
   * closeButton is an ImageButton, which extends ImageView rather than TextView as Button does, so
   * it shares only View methods with enableButton and laterButton.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  protected LocationEnableDialogBinding(@Nullable Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, @NonNull Button enableButton,
      @NonNull ImageButton closeButton, @NonNull Button laterButton,
      @NonNull ImageView locationImage, @NonNull TextView titleText,
      @NonNull TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.enableButton = enableButton;
    this.closeButton = closeButton;
    this.laterButton = laterButton;
    this.locationImage = locationImage;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @NonNull
  public static LocationEnableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * <p><em>This API is deprecated.</em></p>
   */
  @NonNull
  @Deprecated
  public static LocationEnableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns a generic binding type that is cast to this class at the call site;
    // the cast holds only if the layout's generated binding extends this class.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_location_enable_dialog, root, attachToRoot, component);
  }
}
