/*
 * Abstract data-binding base that holds typed references to the views of a native ad card: the
 * card, the Appodeal NativeAdView, its call-to-action button, icon, media frame, rating bar and
 * three text views. A concrete subclass finds these views and passes them to the constructor,
 * which stores each one once in a final field.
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

public abstract class AdItemBinding extends ViewDataBinding {
    public final CardView adCard;

    public final NativeAdView nativeAdView;

    public final Button ctaButton;

    public final NativeIconView adIconView;

    public final FrameLayout mediaContainer;

    public final RatingBar ratingBar;

    public final TextView titleText;

    public final TextView descriptionText;

    public final TextView sponsoredText;

    protected AdItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView adCard, NativeAdView nativeAdView, Button ctaButton, NativeIconView adIconView,
            FrameLayout mediaContainer, RatingBar ratingBar, TextView titleText, TextView descriptionText,
            TextView sponsoredText) {
        // The first three arguments go to ViewDataBinding, which keeps the root view and the count
        // of observed fields. The remaining views are stored as given, with no null checks.
        super(_bindingComponent, _root, _localFieldCount);
        this.adCard = adCard;
        this.nativeAdView = nativeAdView;
        this.ctaButton = ctaButton;
        this.adIconView = adIconView;
        this.mediaContainer = mediaContainer;
        this.ratingBar = ratingBar;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.sponsoredText = sponsoredText;
    }
}
