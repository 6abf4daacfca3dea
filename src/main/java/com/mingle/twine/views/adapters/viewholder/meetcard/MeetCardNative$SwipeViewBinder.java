/*
 * Connects a MeetCardNative to the basic, non-directional swipe-card container. The constructor
 * ties the card to the shared native-ad layout, bindViews copies each widget from the inflated
 * frame into the card's fields, and resolveView runs the card's onResolve to fill them. Head,
 * swipe-in and swipe-out events go to the card's handlers, and the remaining state and view hooks
 * are empty. unbind clears the same fields that bindViews sets, and only when a resolver exists
 * and the binder is nullable.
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
import com.mindorks.placeholderview.SwipeViewBinder;

public class MeetCardNative$SwipeViewBinder extends SwipeViewBinder<MeetCardNative, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
   public MeetCardNative$SwipeViewBinder(MeetCardNative mcn) {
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
    * Lets the card report a change of top card to its callback.
    */
   @Override
   protected void bindSwipeHead(MeetCardNative mcn) {
      mcn.onSwipeHead();
   }

   @Override
   protected void bindSwipeIn(MeetCardNative mcn, boolean isFromTap) {
      // The card releases any AdMob ad it holds; isFromTap is passed through unchanged.
      mcn.onSwipeIn(isFromTap);
   }

   @Override
   protected void bindSwipeInState() {
   }

   @Override
   protected void bindSwipeOut(MeetCardNative mcn, boolean isFromTap) {
      mcn.onSwipeOut(isFromTap);
   }

   @Override
   protected void bindSwipeOutState() {
   }

   @Override
   protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {
   }

   @Override
   protected void bindViewPosition(MeetCardNative mcn, int position) {
   }

   /**
    * The field list must match the one in unbind, or a widget reference outlives the unbind. A
    * missing id leaves a null field that the card's AdMob path dereferences.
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
      // Qualified to tell the Appodeal view type apart from the imported Google NativeAdView.
      mcn.nativeAdsMasterView = (com.appodeal.ads.NativeAdView)frameView.findViewById(R.id.nativeAdsMasterView);
      mcn.nativeProvider = (FrameLayout)frameView.findViewById(R.id.nativeProvider);
      mcn.imageIcon = (NativeIconView)frameView.findViewById(R.id.imageIcon);
      mcn.textAppName = (TextView)frameView.findViewById(R.id.textAppName);
      mcn.nativeRatingBar = (RatingBar)frameView.findViewById(R.id.nativeRatingBar);
      mcn.nativeCallToAction = (Button)frameView.findViewById(R.id.nativeCallToAction);
      mcn.imageBackground = (NativeMediaView)frameView.findViewById(R.id.imageBackground);
      mcn.textAppDescription = (TextView)frameView.findViewById(R.id.textAppDescription);
      mcn.swipeLikeImage = (ImageView)frameView.findViewById(R.id.btnLike);
      mcn.swipeCloseImage = (ImageView)frameView.findViewById(R.id.btnClose);
   }

   @Override
   protected void recycleView() {
      MeetCardNative resolver = this.getResolver();
   }

   @Override
   protected void resolveView(MeetCardNative mcn) {
      // Depends on the fields bound above being present.
      mcn.onResolve();
   }

   /**
    * Clears all widget fields and then detaches the card and its animation resolver; does nothing
    * when there is no resolver or the binder is not nullable.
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
         // Cleared after the fields, which are reached through the local resolver copy.
         this.setResolver(null);
         this.setAnimationResolver(null);
      }
   }
}
