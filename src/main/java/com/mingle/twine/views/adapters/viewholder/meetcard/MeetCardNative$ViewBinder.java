/*
 * Binds a MeetCardNative inside a plain, non-swipe container and serves as the base class of the
 * load-more binder. bindViews copies each widget of the native-ad layout into the card,
 * resolveView runs the card's onResolve to fill them, and unbind clears those same references and
 * then detaches the card. The click, long-click and position hooks are empty.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

import android.view.View;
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
import com.mindorks.placeholderview.ViewBinder;

public class MeetCardNative$ViewBinder extends ViewBinder<MeetCardNative, View> {
   public MeetCardNative$ViewBinder(MeetCardNative mcn) {
      // Same layout resource as the swipe and expandable binders, so the ids looked up below are
      // shared.
      super(mcn, R.layout.layout_meet_card_native, true);
   }

   @Override
   protected void bindClick(MeetCardNative mcn, View view) {
   }

   @Override
   protected void bindLongClick(MeetCardNative mcn, View view) {
   }

   @Override
   protected void bindViewPosition(MeetCardNative mcn, int position) {
   }

   /**
    * The casts must match the widget types declared in the layout. The AdMob widgets and the
    * master view must be present, because the card uses them without null checks.
    */
   @Override
   protected void bindViews(MeetCardNative mcn, View view) {
      mcn.admobNativeAdView = (NativeAdView)view.findViewById(R.id.admob_native_ad_view);
      mcn.adMedia = (MediaView)view.findViewById(R.id.ad_media);
      mcn.pbLoading = (ProgressBar)view.findViewById(R.id.pb_loading);
      mcn.adAppIcon = (ImageView)view.findViewById(R.id.ad_app_icon);
      mcn.adHeadline = (TextView)view.findViewById(R.id.ad_headline);
      mcn.adAdvertiser = (TextView)view.findViewById(R.id.ad_advertiser);
      mcn.adStars = (RatingBar)view.findViewById(R.id.ad_stars);
      mcn.adBody = (TextView)view.findViewById(R.id.ad_body);
      mcn.adPrice = (TextView)view.findViewById(R.id.ad_price);
      mcn.adStore = (TextView)view.findViewById(R.id.ad_store);
      mcn.adCallToAction = (Button)view.findViewById(R.id.ad_call_to_action);
      // Fully qualified so it does not clash with the imported Google NativeAdView.
      mcn.nativeAdsMasterView = (com.appodeal.ads.NativeAdView)view.findViewById(R.id.nativeAdsMasterView);
      mcn.nativeProvider = (FrameLayout)view.findViewById(R.id.nativeProvider);
      mcn.imageIcon = (NativeIconView)view.findViewById(R.id.imageIcon);
      mcn.textAppName = (TextView)view.findViewById(R.id.textAppName);
      mcn.nativeRatingBar = (RatingBar)view.findViewById(R.id.nativeRatingBar);
      mcn.nativeCallToAction = (Button)view.findViewById(R.id.nativeCallToAction);
      mcn.imageBackground = (NativeMediaView)view.findViewById(R.id.imageBackground);
      mcn.textAppDescription = (TextView)view.findViewById(R.id.textAppDescription);
      mcn.swipeLikeImage = (ImageView)view.findViewById(R.id.btnLike);
      mcn.swipeCloseImage = (ImageView)view.findViewById(R.id.btnClose);
   }

   @Override
   protected void recycleView() {
      MeetCardNative resolver = this.getResolver();
   }

   @Override
   protected void resolveView(MeetCardNative mcn) {
      // onResolve reads the fields stored in bindViews.
      mcn.onResolve();
   }

   /**
    * Releases every widget reference and detaches the card and its animation resolver, but only
    * when a resolver exists and the binder is nullable.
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
         this.setResolver(null);
         this.setAnimationResolver(null);
      }
   }
}
