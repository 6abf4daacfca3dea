/*
 * Binds a MeetCardFeedUser card as an item of an expandable list rather than a swipe stack. It
 * inflates the same card layout, copies the child views into the card's fields and lets onResolve
 * set the card up. A tap on the toggle view flips between expanded and collapsed using the
 * binder's own isExpanded state. There are no swipe callbacks, so onSwipeHead, onSwipeIn and
 * onSwipeOut are never reached from here. The empty unbind leaves the card's view fields in place.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.ExpandableViewBinder;
import com.mingle.twine.views.customviews.MeetCardPageIndicator;

public class MeetCardFeedUser$ExpandableViewBinder extends ExpandableViewBinder<MeetCardFeedUser, View> {
    @Override
    protected void bindParentPosition(final int position) {
    }

    @Override
    protected void recycleView() {
        final MeetCardFeedUser meetCardFeedUser = this.getResolver();
    }

    @Override
    @Deprecated
    protected void bindAnimation(final int start, final int end, final View view) {
    }

    @Override
    protected void bindExpand(final MeetCardFeedUser meetCardFeedUser) {
    }

    @Override
    protected void bindCollapse(final MeetCardFeedUser meetCardFeedUser) {
    }

    @Override
    protected void bindClick(final MeetCardFeedUser meetCardFeedUser, final View view) {
    }

    @Override
    protected void bindViewPosition(final MeetCardFeedUser meetCardFeedUser, final int position) {
    }

    @Override
    protected void bindLongClick(final MeetCardFeedUser meetCardFeedUser, final View view) {
    }

    @Override
    protected void bindToggle(final MeetCardFeedUser meetCardFeedUser, final View view) {
        // This replaces any listener already on the toggle view. isExpanded() is read at tap time,
        // so successive taps alternate between collapse and expand.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (MeetCardFeedUser$ExpandableViewBinder.this.isExpanded()) {
                    MeetCardFeedUser$ExpandableViewBinder.this.collapse();
                }
                else {
                    MeetCardFeedUser$ExpandableViewBinder.this.expand();
                }
            }
        });
    }

    @Override
    protected void bindViews(final MeetCardFeedUser meetCardFeedUser, final View view) {
        // Each lookup is cast explicitly, so a layout element of a different class throws
        // ClassCastException here. An id absent from the layout stores null instead.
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
        // onResolve bails out when any view it checks is null, so it only has an effect after
        // bindViews has filled the fields of this same card.
        meetCardFeedUser.onResolve();
    }

    @Override
    protected void bindChildPosition(final int position) {
    }

    public MeetCardFeedUser$ExpandableViewBinder(final MeetCardFeedUser meetCardFeedUser) {
        super(meetCardFeedUser, R.layout.layout_meet_card_feed_user, true, false, false);
    }

    @Override
    @Deprecated
    protected void unbind() {
    }
}
