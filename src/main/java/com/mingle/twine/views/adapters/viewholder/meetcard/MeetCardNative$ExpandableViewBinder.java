/*
 * Connects a MeetCardNative to an expandable list container and inflates the same native-ad card
 * layout as the other binders. bindViews fills the card's widget fields, and resolveView then lets
 * the card show its ad. A click listener on the toggle view switches the item between expanded and
 * collapsed. Most position, click and expand hooks are empty, and unlike the swipe binders, unbind
 * clears nothing.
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
import com.mindorks.placeholderview.ExpandableViewBinder;

public class MeetCardNative$ExpandableViewBinder extends ExpandableViewBinder<MeetCardNative, View> {
   public MeetCardNative$ExpandableViewBinder(MeetCardNative mcn) {
      // The three flags are passed to the library constructor unchanged.
      super(mcn, R.layout.layout_meet_card_native, true, false, false);
   }

   @Override
   @Deprecated
   protected void bindAnimation(int animationIn, int animationOut, View view) {
   }

   @Override
   protected void bindChildPosition(int childPosition) {
   }

   @Override
   protected void bindClick(MeetCardNative mcn, View view) {
   }

   @Override
   protected void bindCollapse(MeetCardNative mcn) {
   }

   @Override
   protected void bindExpand(MeetCardNative mcn) {
   }

   @Override
   protected void bindLongClick(MeetCardNative mcn, View view) {
   }

   @Override
   protected void bindParentPosition(int parentPosition) {
   }

   /**
    * The listener goes on whichever view the library passes as the toggle. It reads the state at
    * click time, so an item that was expanded some other way collapses on its next click.
    */
   @Override
   protected void bindToggle(MeetCardNative mcn, View view) {
      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Qualified this names the binder, because inside the anonymous listener a plain this
            // is the listener itself.
            if (MeetCardNative$ExpandableViewBinder.this.isExpanded()) {
               MeetCardNative$ExpandableViewBinder.this.collapse();
            } else {
               MeetCardNative$ExpandableViewBinder.this.expand();
            }

         }
      });
   }

   @Override
   protected void bindViewPosition(MeetCardNative mcn, int position) {
   }

   /**
    * Same id-to-field mapping as the other binders; the card reads these fields no matter which
    * binder bound it, so keep the lists identical.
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
      // Requires the fields above to be set, since onResolve fills the ad widgets through them.
      mcn.onResolve();
   }

   @Override
   @Deprecated
   protected void unbind() {
   }
}
