/*
 * Holds typed references to three views of one layout, a LinearLayout container, an ImageView and
 * a TextView, as final fields set by the constructor. It has no inflate or bind factory, so
 * instances come only from a concrete subclass constructor that passes the views in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ContentItemBinding2 extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  protected ContentItemBinding2(@Nullable Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, @NonNull LinearLayout contentLayout,
      @NonNull ImageView iconImage, @NonNull TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.messageText = messageText;
  }
}
