/*
 * Declares the typed view references of a full-profile native ad layout that carries two sets of
 * ad views. One is built around a Google Mobile Ads NativeAdView and MediaView, the other around
 * an Appodeal NativeAdView with its media and icon views, plus headline, body, rating, price and
 * button views. The class is abstract: a concrete subclass looks the views up and passes them all
 * to the protected constructor, which only stores them. inflate asks the data binding mapper for
 * that subclass by layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public abstract class LayoutNativeAdProfileFullBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvAdvertiser;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final TextView tvBody;

    @NonNull
    public final AppCompatButton btnCallToAction;

    @NonNull
    public final TextView tvHeadline;

    @NonNull
    public final com.google.android.gms.ads.nativead.MediaView adMedia;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final TextView tvStore;

    @NonNull
    public final com.google.android.gms.ads.nativead.NativeAdView nativeAdView;

    @NonNull
    public final ConstraintLayout clDescription;

    @NonNull
    public final com.appodeal.ads.NativeMediaView nativeMedia;

    @NonNull
    public final com.appodeal.ads.NativeIconView nativeIcon;

    @NonNull
    public final CardView layoutIcon;

    @NonNull
    public final LinearLayout llActionButton;

    @NonNull
    public final LinearLayout llDescription;

    @NonNull
    public final com.appodeal.ads.NativeAdView legacyNativeAdView;

    @NonNull
    public final Button btnInstall;

    @NonNull
    public final FrameLayout frameMedia;

    @NonNull
    public final RatingBar ratingBarSecondary;

    @NonNull
    public final ProgressBar progressDownload;

    @NonNull
    public final TextView textAd;

    @NonNull
    public final TextView tvReviewCount;

    @NonNull
    public final TextView tvDescription;

    /**
     * The parameter order is the contract with the concrete subclass, because each argument is
     * stored in the field of the same name. Reordering parameters without updating the caller
     * compiles yet swaps views of the same type, such as the two RatingBars or the many TextViews.
     */
    protected LayoutNativeAdProfileFullBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvAdvertiser, ImageView imgIcon, TextView tvBody, AppCompatButton btnCallToAction, TextView tvHeadline, com.google.android.gms.ads.nativead.MediaView adMedia, TextView tvPrice, RatingBar ratingBar, TextView tvStore, com.google.android.gms.ads.nativead.NativeAdView nativeAdView, ConstraintLayout clDescription, com.appodeal.ads.NativeMediaView nativeMedia, com.appodeal.ads.NativeIconView nativeIcon, CardView layoutIcon, LinearLayout llActionButton, LinearLayout llDescription, com.appodeal.ads.NativeAdView legacyNativeAdView, Button btnInstall, FrameLayout frameMedia, RatingBar ratingBarSecondary, ProgressBar progressDownload, TextView textAd, TextView tvReviewCount, TextView tvDescription) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks; it
        // is passed through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAdvertiser = tvAdvertiser;
        this.imgIcon = imgIcon;
        this.tvBody = tvBody;
        this.btnCallToAction = btnCallToAction;
        this.tvHeadline = tvHeadline;
        this.adMedia = adMedia;
        this.tvPrice = tvPrice;
        this.ratingBar = ratingBar;
        this.tvStore = tvStore;
        this.nativeAdView = nativeAdView;
        this.clDescription = clDescription;
        this.nativeMedia = nativeMedia;
        this.nativeIcon = nativeIcon;
        this.layoutIcon = layoutIcon;
        this.llActionButton = llActionButton;
        this.llDescription = llDescription;
        // legacyNativeAdView and nativeAdView are classes from different SDKs despite their
        // similar names. Both are marked non-null, so the layout holds both ad view trees at once.
        this.legacyNativeAdView = legacyNativeAdView;
        this.btnInstall = btnInstall;
        this.frameMedia = frameMedia;
        this.ratingBarSecondary = ratingBarSecondary;
        this.progressDownload = progressDownload;
        this.textAd = textAd;
        this.tvReviewCount = tvReviewCount;
        this.tvDescription = tvDescription;
    }

    @NonNull
    public static LayoutNativeAdProfileFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates layout_native_ad_profile_full and returns the binding the mapper creates for
        // it, which must be a subclass since this class cannot be instantiated.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_native_ad_profile_full, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
