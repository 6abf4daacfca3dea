/*
 * Holds final references to a banner ad view, a slot view and their containing frame, each taken
 * once in the constructor; a subclass must look up all three and pass them in this order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.appodeal.ads.BannerView;

public abstract class BannerAdBinding2 extends ViewDataBinding {

  public final BannerView bannerView;

  public final BannerAdSlot adSlot;

  public final FrameLayout containerLayout;

  protected BannerAdBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      BannerView bannerView, BannerAdSlot adSlot, FrameLayout containerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerView = bannerView;
    this.adSlot = adSlot;
    this.containerLayout = containerLayout;
  }
}
