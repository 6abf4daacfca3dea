/*
 * Binds a MeetCardFeedUser card as an ordinary, non-swiping item. It inflates the card layout,
 * copies each child view into the card's fields and calls onResolve to fill them in. It forwards
 * no swipe events, so the card's teardown in onSwipeIn and onSwipeOut is not triggered through
 * this binder. unbind nulls the same fields as the swipe binders, including the frame field view,
 * which this binder never sets. The load-more binder extends it without overriding any of this.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.ViewBinder;
import com.mingle.twine.views.customviews.MeetCardPageIndicator;

public class MeetCardFeedUser$ViewBinder extends ViewBinder<MeetCardFeedUser, View> {
    @Override
    protected void bindClick(final MeetCardFeedUser meetCardFeedUser, final View view) {
    }

    @Override
    protected void bindViewPosition(final MeetCardFeedUser meetCardFeedUser, final int position) {
    }

    @Override
    protected void bindViews(final MeetCardFeedUser meetCardFeedUser, final View view) {
        // The casts name the expected class of each element, so a mismatched element throws
        // ClassCastException here. An id missing from the layout leaves the field null.
        meetCardFeedUser.viewPager = (ViewPager)view.findViewById(R.id.viewPager);
        meetCardFeedUser.ivInfo = (ImageView)view.findViewById(R.id.ivInfo);
        meetCardFeedUser.tvNameAndAge = (TextView)view.findViewById(R.id.textNameAndAge);
        meetCardFeedUser.ivVerified = (ImageView)view.findViewById(R.id.ivVerified);
        meetCardFeedUser.layoutNameAndAge = view.findViewById(R.id.layoutNameAndAge);
        meetCardFeedUser.layoutRewindHint = view.findViewById(R.id.layoutRewindHint);
        meetCardFeedUser.layoutControls = view.findViewById(R.id.layout_controls);
        meetCardFeedUser.btnRewind = (ImageView)view.findViewById(R.id.btnRewind);
        meetCardFeedUser.btnSkip = (ImageView)view.findViewById(R.id.btnSkip);
        meetCardFeedUser.btnMessage = (ImageView)view.findViewById(R.id.btnMessage);
        meetCardFeedUser.btnLike = (ImageView)view.findViewById(R.id.btnLike);
        meetCardFeedUser.btnHi = (ImageView)view.findViewById(R.id.btnHi);
        meetCardFeedUser.viewHoverBottom = view.findViewById(R.id.viewHoverBottom);
        meetCardFeedUser.pageIndicator = (MeetCardPageIndicator)view.findViewById(R.id.pageIndicator);
        meetCardFeedUser.ivSwipeIn = (ImageView)view.findViewById(R.id.ivSwipeIn);
        meetCardFeedUser.rightClickView = view.findViewById(R.id.rightClickView);
        meetCardFeedUser.leftClickView = view.findViewById(R.id.leftClickView);
        meetCardFeedUser.testModeView = view.findViewById(R.id.view_test_mode);
        meetCardFeedUser.tvMeetScore = (TextView)view.findViewById(R.id.tvMeetScore);
        meetCardFeedUser.layoutTestMode = view.findViewById(R.id.layoutTestMode);
    }

    @Override
    protected void resolveView(final MeetCardFeedUser meetCardFeedUser) {
        // onResolve returns early when any view it checks is null, so this does real work only
        // after bindViews has run on the same card.
        meetCardFeedUser.onResolve();
    }

    @Override
    protected void unbind() {
        final MeetCardFeedUser meetCardFeedUser = this.getResolver();
        final boolean nullable = this.isNullable();
        // Nothing is cleared unless a resolver is attached and isNullable() is true. The resolvers
        // are dropped afterwards, so repeated calls do nothing.
        if (meetCardFeedUser != null && nullable) {
            meetCardFeedUser.viewPager = null;
            meetCardFeedUser.ivInfo = null;
            meetCardFeedUser.tvNameAndAge = null;
            meetCardFeedUser.ivVerified = null;
            meetCardFeedUser.layoutNameAndAge = null;
            meetCardFeedUser.layoutRewindHint = null;
            meetCardFeedUser.layoutControls = null;
            meetCardFeedUser.btnRewind = null;
            meetCardFeedUser.btnSkip = null;
            meetCardFeedUser.btnMessage = null;
            meetCardFeedUser.btnLike = null;
            meetCardFeedUser.btnHi = null;
            meetCardFeedUser.viewHoverBottom = null;
            meetCardFeedUser.pageIndicator = null;
            meetCardFeedUser.view = null;
            meetCardFeedUser.ivSwipeIn = null;
            meetCardFeedUser.rightClickView = null;
            meetCardFeedUser.leftClickView = null;
            meetCardFeedUser.testModeView = null;
            meetCardFeedUser.tvMeetScore = null;
            meetCardFeedUser.layoutTestMode = null;
            this.setResolver(null);
            this.setAnimationResolver(null);
        }
    }

    @Override
    protected void recycleView() {
        final MeetCardFeedUser meetCardFeedUser = this.getResolver();
    }

    public MeetCardFeedUser$ViewBinder(final MeetCardFeedUser meetCardFeedUser) {
        // All card binders pass this same layout resource, so the ids looked up in bindViews are
        // shared across them.
        super(meetCardFeedUser, R.layout.layout_meet_card_feed_user, true);
    }

    @Override
    protected void bindLongClick(final MeetCardFeedUser meetCardFeedUser, final View view) {
    }
}
