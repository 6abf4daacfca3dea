/*
 * Holds final references to the views of a native ad card: an icon view, a card, the ad's native
 * view, an action button, a media frame, a rating bar, and title and description text. Each field
 * is set once from the constructor's arguments, so a subclass must pass them in this parameter
 * order. The title and description share the TextView type, so a swap between them would go
 * unnoticed.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeIconView;

public abstract class NativeAdBinding extends ViewDataBinding {

  public final NativeIconView iconView;

  public final CardView cardView;

  public final NativeAdView nativeAdView;

  public final Button actionButton;

  public final FrameLayout mediaLayout;

  public final RatingBar ratingBar;

  public final TextView titleText;

  public final TextView descriptionText;

  protected NativeAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NativeIconView iconView, CardView cardView, NativeAdView nativeAdView, Button actionButton,
      FrameLayout mediaLayout, RatingBar ratingBar, TextView titleText, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.cardView = cardView;
    this.nativeAdView = nativeAdView;
    this.actionButton = actionButton;
    this.mediaLayout = mediaLayout;
    this.ratingBar = ratingBar;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }
}
