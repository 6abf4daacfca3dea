/*
 * Shows one native ad inside a meet card, choosing between an AdMob ad and the Appodeal ad passed
 * to the constructor. A binder first stores the layout's widgets in the package-private fields and
 * then calls onResolve. That hides the like and close overlays and, for a subscribed user with an
 * AdMob ad available from NativeAdManager, fills the AdMob view; otherwise it fills the Appodeal
 * view, leaving only one of the two ad containers visible. Swipe callbacks report head changes to
 * the MeetCardCallback and release the AdMob ad once the card is swiped in or out.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appodeal.ads.NativeIconView;
import com.appodeal.ads.NativeMediaView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mindorks.placeholderview.c_2;

import app.util.FeedManager;

import ads.NativeAdManager;

@SuppressLint("NonConstantResourceId")
public class MeetCardNative extends c_2 {

    /**
     * AdMob layout widgets, written by a binder's bindViews and set to null by its unbind.
     */
    NativeAdView admobNativeAdView;
    MediaView adMedia;
    ProgressBar pbLoading;
    ImageView adAppIcon;
    TextView adHeadline;
    TextView adAdvertiser;
    RatingBar adStars;
    TextView adBody;
    TextView adPrice;
    TextView adStore;
    Button adCallToAction;

    /**
     * Appodeal layout widgets; displayAppodealNativeAds checks most of them for null before use.
     */
    com.appodeal.ads.NativeAdView nativeAdsMasterView;
    FrameLayout nativeProvider;
    NativeIconView imageIcon;
    TextView textAppName;
    RatingBar nativeRatingBar;
    Button nativeCallToAction;
    NativeMediaView imageBackground;
    TextView textAppDescription;

    /**
     * Like and close overlay images, which bindView hides on an ad card.
     */
    ImageView swipeLikeImage;
    ImageView swipeCloseImage;

    /**
     * The Appodeal ad given at construction; when it is null, displayAppodealNativeAds shows the
     * Appodeal container but fills no component.
     */
    private final com.appodeal.ads.NativeAd nativeAd;
    private final MeetCardCallback callback;
    /**
     * Stays null unless bindView ran for a subscribed user and NativeAdManager returned an ad; it
     * is the ad that the swipe handlers release.
     */
    private NativeAd admobNativeAd;

    public MeetCardNative(com.appodeal.ads.NativeAd nativeAd, MeetCardCallback callback) {
        this.nativeAd = nativeAd;
        this.callback = callback;
    }

    /**
     * The overlays are null-checked because not every binder's layout lookup is guaranteed to find
     * them.
     */
    private void bindView() {
        if (swipeLikeImage != null)
            swipeLikeImage.setVisibility(View.GONE);
        if (swipeCloseImage != null)
            swipeCloseImage.setVisibility(View.GONE);

        // Example: a subscribed user with no AdMob ad available gets null from getAdmobNativeAd
        // and falls through to the Appodeal path, the same one an unsubscribed user takes.
        if (FeedManager.getInstance().isSubscribed()) {
            admobNativeAd = NativeAdManager.getAdmobNativeAd();
            if (admobNativeAd != null) {
                displayAdmobNativeAds(admobNativeAd, admobNativeAdView);
            } else {
                displayAppodealNativeAds();
            }
        } else {
            displayAppodealNativeAds();
        }
    }

    /**
     * The parameters shadow the fields of the same name; bindView passes the field itself, so both
     * refer to the same view.
     */
    private void displayAdmobNativeAds(NativeAd nativeAd, NativeAdView admobNativeAdView) {
        nativeAdsMasterView.setVisibility(android.view.View.GONE);
        pbLoading.setVisibility(android.view.View.GONE);
        this.admobNativeAdView.setVisibility(View.VISIBLE);
        // Each asset view is registered with the NativeAdView before setNativeAd below, so that
        // the ad library ties its clicks and tracking to these views.
        admobNativeAdView.setMediaView(adMedia);
        admobNativeAdView.setHeadlineView(adHeadline);
        admobNativeAdView.setBodyView(adBody);
        admobNativeAdView.setCallToActionView(adCallToAction);
        admobNativeAdView.setIconView(adAppIcon);
        admobNativeAdView.setPriceView(adPrice);
        admobNativeAdView.setStarRatingView(adStars);
        admobNativeAdView.setStoreView(adStore);
        admobNativeAdView.setAdvertiserView(adAdvertiser);

        adHeadline.setText(nativeAd.getHeadline());

        if (nativeAd.getMediaContent() != null) {
            adMedia.setMediaContent(nativeAd.getMediaContent());
        }

        // A missing text asset hides its view with INVISIBLE, which keeps the layout space; a
        // missing icon below uses GONE and frees its space.
        if (nativeAd.getBody() == null) {
            adBody.setVisibility(android.view.View.INVISIBLE);
        } else {
            adBody.setVisibility(android.view.View.VISIBLE);
            adBody.setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adCallToAction.setVisibility(android.view.View.INVISIBLE);
        } else {
            adCallToAction.setVisibility(android.view.View.VISIBLE);
            adCallToAction.setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adAppIcon.setVisibility(android.view.View.GONE);
        } else {
            adAppIcon.setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adAppIcon.setVisibility(android.view.View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adPrice.setVisibility(android.view.View.INVISIBLE);
        } else {
            adPrice.setVisibility(android.view.View.VISIBLE);
            adPrice.setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adStore.setVisibility(android.view.View.INVISIBLE);
        } else {
            adStore.setVisibility(android.view.View.VISIBLE);
            adStore.setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adStars.setVisibility(android.view.View.INVISIBLE);
        } else {
            // getStarRating returns a Double, and floatValue converts it for the RatingBar.
            adStars.setRating(nativeAd.getStarRating().floatValue());
            adStars.setVisibility(android.view.View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adAdvertiser.setVisibility(android.view.View.INVISIBLE);
        } else {
            adAdvertiser.setText(nativeAd.getAdvertiser());
            adAdvertiser.setVisibility(android.view.View.VISIBLE);
        }

        // Called only after every asset view is registered and filled.
        admobNativeAdView.setNativeAd(nativeAd);

        // Video lifecycle callbacks are attached only for ads whose media content has video;
        // onVideoEnd just calls the default.
        if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent()) {
            VideoController videoController = nativeAd.getMediaContent().getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {

                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Switches the visible container to Appodeal. Each component is filled only if its widget was
     * found, and registerView at the end hands the ad to the master view together with the
     * components set on it.
     */
    private void displayAppodealNativeAds() {
        admobNativeAdView.setVisibility(android.view.View.GONE);
        nativeAdsMasterView.setVisibility(android.view.View.VISIBLE);

        if (nativeAd != null && nativeAdsMasterView != null) {
            Context context = nativeAdsMasterView.getContext();

            nativeAdsMasterView.setVisibility(android.view.View.VISIBLE);

            // Title component
            if (textAppName != null) {
                textAppName.setText(nativeAd.getTitle());
                nativeAdsMasterView.setTitleView(textAppName);
            }

            // Rating component; falls back to a default rating when the ad has none
            if (nativeRatingBar != null) {
                // A rating of 0 is treated as no rating and shown as 4.5; otherwise the ad's own
                // rating is used. Both cases use a 0.1 step, so a rating of 3.7 displays as 3.7
                // rather than being rounded.
                if (nativeAd.getRating() == 0) {
                    nativeRatingBar.setVisibility(android.view.View.VISIBLE);
                    nativeRatingBar.setRating(4.5f);
                    nativeRatingBar.setStepSize(0.1f);
                } else {
                    nativeRatingBar.setVisibility(android.view.View.VISIBLE);
                    nativeRatingBar.setRating(nativeAd.getRating());
                    nativeRatingBar.setStepSize(0.1f);
                }
                nativeAdsMasterView.setRatingView(nativeRatingBar);
            }

            // Call to action component
            if (nativeCallToAction != null) {
                nativeCallToAction.setText(nativeAd.getCallToAction());
                nativeAdsMasterView.setCallToActionView(nativeCallToAction);
            }

            // Icon component
            if (imageIcon != null) {
                nativeAdsMasterView.setNativeIconView(imageIcon);
            }

            // Media component
            if (imageBackground != null) {
                nativeAdsMasterView.setNativeMediaView(imageBackground);
            }

            // Description component
            if (textAppDescription != null) {
                textAppDescription.setText(nativeAd.getDescription());
                nativeAdsMasterView.setDescriptionView(textAppDescription);
            }

            // Provider view
            if (nativeProvider != null) {
                // The provider view may still be attached to another parent, for example an
                // earlier card that showed the same ad. Android throws IllegalStateException when
                // adding a child that already has a parent, so the view is detached first.
                View providerView = nativeAd.getProviderView(context);
                if (providerView != null) {
                    if (providerView.getParent() != null && providerView.getParent() instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) providerView.getParent();
                        viewGroup.removeView(providerView);
                    }
                    nativeProvider.setVisibility(android.view.View.VISIBLE);
                    nativeProvider.addView(providerView);
                } else {
                    nativeProvider.setVisibility(android.view.View.GONE);
                }
                // Set even when there is no provider view, in which case the container is GONE.
                nativeAdsMasterView.setProviderView(nativeProvider);
            }

            // Done last, after every component view has been set on the master view.
            nativeAdsMasterView.registerView(nativeAd);
        }
    }

    public void onSwipeHead() {
        // An ad card reports the change with a null argument, and only when a callback was given.
        if (callback != null) callback.onTopCardChanged(null);
    }

    public void onSwipeIn(boolean isFromTap) {
        // Only cards that showed an AdMob ad release anything; cards showing the Appodeal ad do
        // nothing here.
        if (admobNativeAd != null) {
            NativeAdManager.destroyAdmobAd(admobNativeAd);
        }
    }

    public void onSwipeOut(boolean isFromTap) {
        // Same release as on swipe-in, whichever direction the card leaves.
        if (admobNativeAd != null) {
            NativeAdManager.destroyAdmobAd(admobNativeAd);
        }
    }

    /**
     * Entry point called from each binder's resolveView; all widget fields must already be bound.
     */
    public void onResolve() {
        bindView();
    }
}
