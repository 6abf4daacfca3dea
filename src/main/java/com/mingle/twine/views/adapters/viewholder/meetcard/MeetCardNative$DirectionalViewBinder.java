/*
 * Connects a MeetCardNative to the directional swipe-card container. The constructor ties the card
 * to the native-ad card layout, and bindViews looks up each ad widget in the inflated frame and
 * stores it on the card. resolveView then hands control to the card's onResolve, which fills those
 * widgets. Swipe head, in and out events go to the card's matching handlers, while the
 * directional, state, touch and click hooks stay empty. unbind clears exactly the widget
 * references that bindViews sets, so the two lists must be kept in step.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appodeal.ads.NativeIconView;
import com.appodeal.ads.NativeMediaView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;

public class MeetCardNative$DirectionalViewBinder extends SwipeDirectionalViewBinder<MeetCardNative, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
   /**
    * The layout resource is the same one every MeetCardNative binder uses, so bindViews finds the
    * same ids whichever container hosts the card; the flag is passed to the library constructor
    * unchanged.
    */
   public MeetCardNative$DirectionalViewBinder(MeetCardNative mcn) {
      super(mcn, R.layout.layout_meet_card_native, true);
   }

   @Override
   protected void bindClick(MeetCardNative mcn, SwipePlaceHolderView.FrameView frameView) {
   }

   @Override
   protected void bindLongClick(MeetCardNative mcn, SwipePlaceHolderView.FrameView frameView) {
   }

   @Override
   protected void bindSwipeCancelState() {
   }

   /**
    * Forwarded so the card can tell its callback that the top card changed.
    */
   @Override
   protected void bindSwipeHead(MeetCardNative mcn) {
      mcn.onSwipeHead();
   }

   /**
    * Swipe-in and swipe-out both end in the card releasing its AdMob ad, if it loaded one.
    */
   @Override
   protected void bindSwipeIn(MeetCardNative mcn, boolean isFromTap) {
      mcn.onSwipeIn(isFromTap);
   }

   @Override
   protected void bindSwipeInDirectional(SwipeDirection direction) {
   }

   @Override
   protected void bindSwipeInState() {
   }

   @Override
   protected void bindSwipeOut(MeetCardNative mcn, boolean isFromTap) {
      mcn.onSwipeOut(isFromTap);
   }

   @Override
   protected void bindSwipeOutDirectional(SwipeDirection direction) {
   }

   @Override
   protected void bindSwipeOutState() {
   }

   @Override
   protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
   }

   @Override
   protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {
   }

   @Override
   protected void bindSwipingDirection(SwipeDirection direction) {
   }

   @Override
   protected void bindViewPosition(MeetCardNative mcn, int position) {
   }

   /**
    * Each lookup writes straight into a package-private field of the card, and each cast must
    * match the widget type in the layout. An id missing from the layout leaves its field null, but
    * bindView and displayAdmobNativeAds call methods on several of these fields directly, so those
    * ids must exist.
    */
   @Override
   protected void bindViews(MeetCardNative mcn, SwipePlaceHolderView.FrameView frameView) {
      mcn.admobNativeAdView = (NativeAdView)frameView.findViewById(R.id.admob_native_ad_view);
      mcn.adMedia = (MediaView)frameView.findViewById(R.id.ad_media);
      mcn.pbLoading = (ProgressBar)frameView.findViewById(R.id.pb_loading);
      mcn.adAppIcon = (ImageView)frameView.findViewById(R.id.ad_app_icon);
      mcn.adHeadline = (TextView)frameView.findViewById(R.id.ad_headline);
      mcn.adAdvertiser = (TextView)frameView.findViewById(R.id.ad_advertiser);
      mcn.adStars = (RatingBar)frameView.findViewById(R.id.ad_stars);
      mcn.adBody = (TextView)frameView.findViewById(R.id.ad_body);
      mcn.adPrice = (TextView)frameView.findViewById(R.id.ad_price);
      mcn.adStore = (TextView)frameView.findViewById(R.id.ad_store);
      mcn.adCallToAction = (Button)frameView.findViewById(R.id.ad_call_to_action);
      // Fully qualified because the simple name NativeAdView is already taken by the Google
      // import.
      mcn.nativeAdsMasterView = (com.appodeal.ads.NativeAdView)frameView.findViewById(R.id.nativeAdsMasterView);
      mcn.nativeProvider = (FrameLayout)frameView.findViewById(R.id.nativeProvider);
      mcn.imageIcon = (NativeIconView)frameView.findViewById(R.id.imageIcon);
      mcn.textAppName = (TextView)frameView.findViewById(R.id.textAppName);
      mcn.nativeRatingBar = (RatingBar)frameView.findViewById(R.id.nativeRatingBar);
      mcn.nativeCallToAction = (Button)frameView.findViewById(R.id.nativeCallToAction);
      mcn.imageBackground = (NativeMediaView)frameView.findViewById(R.id.imageBackground);
      mcn.textAppDescription = (TextView)frameView.findViewById(R.id.textAppDescription);
      // These two overlay images are the ones bindView hides for an ad card.
      mcn.swipeLikeImage = (ImageView)frameView.findViewById(R.id.btnLike);
      mcn.swipeCloseImage = (ImageView)frameView.findViewById(R.id.btnClose);
   }

   @Override
   protected void recycleView() {
      MeetCardNative resolver = this.getResolver();
   }

   /**
    * onResolve reads the fields stored in bindViews, so it relies on bindViews having run for this
    * card.
    */
   @Override
   protected void resolveView(MeetCardNative mcn) {
      mcn.onResolve();
   }

   /**
    * Drops every widget reference set in bindViews and then detaches the card and its animation
    * resolver. Nothing is cleared when there is no resolver or the binder is not nullable.
    */
   @Override
   protected void unbind() {
      MeetCardNative resolver = this.getResolver();
      boolean nullable = this.isNullable();
      if (resolver != null && nullable) {
         resolver.admobNativeAdView = null;
         resolver.adMedia = null;
         resolver.pbLoading = null;
         resolver.adAppIcon = null;
         resolver.adHeadline = null;
         resolver.adAdvertiser = null;
         resolver.adStars = null;
         resolver.adBody = null;
         resolver.adPrice = null;
         resolver.adStore = null;
         resolver.adCallToAction = null;
         resolver.nativeAdsMasterView = null;
         resolver.nativeProvider = null;
         resolver.imageIcon = null;
         resolver.textAppName = null;
         resolver.nativeRatingBar = null;
         resolver.nativeCallToAction = null;
         resolver.imageBackground = null;
         resolver.textAppDescription = null;
         resolver.swipeLikeImage = null;
         resolver.swipeCloseImage = null;
         // The resolver is detached only after its fields were cleared through the local copy
         // taken above.
         this.setResolver(null);
         this.setAnimationResolver(null);
      }
   }
}
