/*
 * Attaches a MeetCardFeedUser card to a non-directional swipe stack. It inflates the card layout
 * and copies its child views into the card's package-visible fields. onResolve, reached through
 * resolveView, configures the pager, texts and click targets only when those fields are set, so it
 * relies on bindViews. The stack's head, in and out callbacks go to onSwipeHead, onSwipeIn and
 * onSwipeOut; the latter two lead into the card's teardown of its video players and event
 * registration. unbind reverses bindViews and bindSwipeView by nulling every view field and
 * detaching the resolvers.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeViewBinder;

/**
 * The card and frame types match the directional binder. SwipePlaceHolderView.SwipeOption is the
 * option type here, so no direction-specific callbacks exist.
 */
public class MeetCardFeedUser$SwipeViewBinder extends SwipeViewBinder<MeetCardFeedUser, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    @Override
    protected void recycleView() {
        final MeetCardFeedUser meetCardFeedUser = this.getResolver();
    }

    @Override
    protected void resolveView(final MeetCardFeedUser meetCardFeedUser) {
        meetCardFeedUser.onResolve();
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindClick(final MeetCardFeedUser meetCardFeedUser, final SwipePlaceHolderView.FrameView cardView) {
    }

    @Override
    protected void bindLongClick(final MeetCardFeedUser meetCardFeedUser, final SwipePlaceHolderView.FrameView cardView) {
    }

    /**
     * The frame is read from the binder's resolver, not a parameter. It is the only view field set
     * outside bindViews, and unbind nulls it alongside the others.
     */
    @Override
    protected void bindSwipeView(final SwipePlaceHolderView.FrameView view) {
        ((MeetCardFeedUser)this.getResolver()).view = view;
    }

    /**
     * This card has just become the head of the stack. The card marks the profile viewed, shows or
     * hides the rewind hint and tells its callback.
     */
    @Override
    protected void bindSwipeHead(final MeetCardFeedUser meetCardFeedUser) {
        meetCardFeedUser.onSwipeHead();
    }

    @Override
    protected void bindSwipeIn(final MeetCardFeedUser meetCardFeedUser, final boolean swiped) {
        meetCardFeedUser.onSwipeIn(swiped);
    }

    /**
     * swiped is handed on as softSwiped. Only true posts SWIPED_OUT and may arm the rewind hint on
     * the stack, but teardown runs in both cases.
     */
    @Override
    protected void bindSwipeOut(final MeetCardFeedUser meetCardFeedUser, final boolean swiped) {
        meetCardFeedUser.onSwipeOut(swiped);
    }

    @Override
    protected void bindViewPosition(final MeetCardFeedUser meetCardFeedUser, final int position) {
    }

    public MeetCardFeedUser$SwipeViewBinder(final MeetCardFeedUser meetCardFeedUser) {
        // The layout resource is shared with the other card binders. A missing id leaves its field
        // null, which makes onResolve skip setup when it checks that field.
        super(meetCardFeedUser, R.layout.layout_meet_card_feed_user, true);
    }

    @Override
    protected void unbind() {
        final MeetCardFeedUser meetCardFeedUser = this.getResolver();
        final boolean nullable = this.isNullable();
        // Clears only while a resolver is attached and isNullable() is true. The resolvers are
        // dropped at the end, so a repeated call is a no-op.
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
    protected void bindViews(final MeetCardFeedUser meetCardFeedUser, final SwipePlaceHolderView.FrameView cardView) {
        // There is one lookup per field, twenty in all, with types inferred for the generic
        // findViewById. Field and id names differ for tvNameAndAge, layoutControls and
        // testModeView.
        meetCardFeedUser.viewPager = cardView.findViewById(R.id.viewPager);
        meetCardFeedUser.ivInfo = cardView.findViewById(R.id.ivInfo);
        meetCardFeedUser.tvNameAndAge = cardView.findViewById(R.id.textNameAndAge);
        meetCardFeedUser.ivVerified = cardView.findViewById(R.id.ivVerified);
        meetCardFeedUser.layoutNameAndAge = cardView.findViewById(R.id.layoutNameAndAge);
        meetCardFeedUser.layoutRewindHint = cardView.findViewById(R.id.layoutRewindHint);
        meetCardFeedUser.layoutControls = cardView.findViewById(R.id.layout_controls);
        meetCardFeedUser.btnRewind = cardView.findViewById(R.id.btnRewind);
        meetCardFeedUser.btnSkip = cardView.findViewById(R.id.btnSkip);
        meetCardFeedUser.btnMessage = cardView.findViewById(R.id.btnMessage);
        meetCardFeedUser.btnLike = cardView.findViewById(R.id.btnLike);
        meetCardFeedUser.btnHi = cardView.findViewById(R.id.btnHi);
        meetCardFeedUser.viewHoverBottom = cardView.findViewById(R.id.viewHoverBottom);
        meetCardFeedUser.pageIndicator = cardView.findViewById(R.id.pageIndicator);
        meetCardFeedUser.ivSwipeIn = cardView.findViewById(R.id.ivSwipeIn);
        meetCardFeedUser.rightClickView = cardView.findViewById(R.id.rightClickView);
        meetCardFeedUser.leftClickView = cardView.findViewById(R.id.leftClickView);
        meetCardFeedUser.testModeView = cardView.findViewById(R.id.view_test_mode);
        meetCardFeedUser.tvMeetScore = cardView.findViewById(R.id.tvMeetScore);
        meetCardFeedUser.layoutTestMode = cardView.findViewById(R.id.layoutTestMode);
    }
}
