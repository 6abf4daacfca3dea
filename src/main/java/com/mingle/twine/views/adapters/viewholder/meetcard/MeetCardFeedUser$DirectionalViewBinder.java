/*
 * Connects a MeetCardFeedUser card to a directional swipe stack. It inflates the card layout and
 * copies each looked-up child view into the card's package-visible fields. It then forwards the
 * stack's head, in and out callbacks to onSwipeHead, onSwipeIn and onSwipeOut. onResolve, reached
 * through resolveView, returns early unless the views it checks are set, so it depends on
 * bindViews having filled them. bindSwipeView adds the frame itself as the card's view field.
 * unbind nulls all of those fields and detaches both resolvers.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard;

import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;

/**
 * The type parameters fix MeetCardFeedUser as the resolver and the library's FrameView as the card
 * view, together with the directional option and decor types.
 */
public class MeetCardFeedUser$DirectionalViewBinder extends SwipeDirectionalViewBinder<MeetCardFeedUser, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    @Override
    protected void recycleView() {
        final MeetCardFeedUser meetCardFeedUser = this.getResolver();
    }

    /**
     * Hands the card to onResolve, which builds the media pager, fills the name, like and score
     * views and wires the click targets.
     */
    @Override
    protected void resolveView(final MeetCardFeedUser meetCardFeedUser) {
        meetCardFeedUser.onResolve();
    }

    @Override
    protected void bindViewPosition(final MeetCardFeedUser meetCardFeedUser, final int position) {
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
     * The frame comes from the binder's resolver rather than a parameter. It is the one view field
     * set outside bindViews, and unbind clears it with the rest.
     */
    @Override
    protected void bindSwipeView(final SwipePlaceHolderView.FrameView view) {
        ((MeetCardFeedUser)this.getResolver()).view = view;
    }

    /**
     * Fires when this card reaches the head of the stack. The card then marks the profile viewed,
     * decides whether to show the rewind hint and notifies its callback.
     */
    @Override
    protected void bindSwipeHead(final MeetCardFeedUser meetCardFeedUser) {
        meetCardFeedUser.onSwipeHead();
    }

    /**
     * swiped is passed on as softSwiped. Only true posts a SWIPED_IN event, but the card's
     * teardown of players and event registration runs either way.
     */
    @Override
    protected void bindSwipeIn(final MeetCardFeedUser meetCardFeedUser, final boolean swiped) {
        meetCardFeedUser.onSwipeIn(swiped);
    }

    @Override
    protected void bindSwipeOut(final MeetCardFeedUser meetCardFeedUser, final boolean swiped) {
        meetCardFeedUser.onSwipeOut(swiped);
    }

    public MeetCardFeedUser$DirectionalViewBinder(final MeetCardFeedUser meetCardFeedUser) {
        // Every binder for this card passes the same layout resource, so each id used in bindViews
        // must exist there. An absent id just leaves its field null.
        super(meetCardFeedUser, R.layout.layout_meet_card_feed_user, true);
    }

    @Override
    protected void unbind() {
        final MeetCardFeedUser meetCardFeedUser = this.getResolver();
        final boolean nullable = this.isNullable();
        // Clears nothing unless a resolver is still attached and isNullable() returns true.
        // Because both resolvers are dropped at the end, a second call finds no resolver and does
        // nothing.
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
    protected void bindSwipingDirection(final SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeTouch(final float x1, final float y1, final float x2, final float y2) {
    }

    /**
     * The card reacts only to the plain bindSwipeIn and bindSwipeOut events, so the
     * direction-specific variants stay empty.
     */
    @Override
    protected void bindSwipeInDirectional(final SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutDirectional(final SwipeDirection direction) {
    }

    @Override
    protected void bindViews(final MeetCardFeedUser meetCardFeedUser, final SwipePlaceHolderView.FrameView cardView) {
        // There are twenty lookups, one per field, with each field's type inferred for the generic
        // findViewById. A layout element of another class throws ClassCastException at the
        // assignment. Three ids differ from their field names: textNameAndAge, layout_controls and
        // view_test_mode.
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
