/*
 * Drives an upgrade prompt card shown among swipeable cards, with one resolver object holding the
 * card's buttons, images, stack view and callback. Four binder classes adapt that resolver to the
 * placeholder view library's plain, swipe, direction-aware swipe and expandable card kinds, all
 * inflating the same layout. Each binder's bindViews stores four looked-up views in the resolver,
 * and resolveView calls onResolve, which hides the like and close images and makes the resolver
 * the click listener of both buttons. One button opens the upgrade screen and then swipes the card
 * away; the other swipes it away at once. When a swipe binder reports the card at the head of the
 * stack, the card is marked seen and the callback receives null as the top card.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.FeedManager
import com.innovate.RussianSocial.R
import com.mindorks.placeholderview.SwipePlaceHolderView
import com.mindorks.placeholderview.c_2
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipeDirection
import com.mindorks.placeholderview.SwipeDirectionalView
import com.mindorks.placeholderview.SwipeDirectionalViewBinder
import com.mingle.twine.activities.poweraccount.PowerAccountActivity

/**
 * Resolver that every binder below writes views into. Both constructor values are nullable and
 * used only through safe calls, so a missing stack view or callback turns the step that needs it
 * into a no-op.
 */
@SuppressLint("NonConstantResourceId")
class MeetCardUpgradeAccount(
    var swipePlaceHolderView: SwipePlaceHolderView?,
    var callback: MeetCardCallback?
) : c_2(), View.OnClickListener {

    /**
     * The four view fields are plain public fields filled by a binder's bindViews and set back to
     * null by unbind when isNullable() holds, so they are null before binding and may be null
     * again afterwards.
     */
    @JvmField
    var btnCool: TextView? = null
    @JvmField
    var btnLater: TextView? = null
    @JvmField
    var swipeLikeImage: ImageView? = null
    @JvmField
    var swipeCloseImage: ImageView? = null

    /**
     * Starts the upgrade activity from the stack view's context, passing "meet_ad_card" to
     * createIntent. With no stack view, neither the launch nor the delayed swipe happens.
     */
    private fun openPAScreen() {
        swipePlaceHolderView?.context?.let {
            it.startActivity(PowerAccountActivity.createIntent(it, "meet_ad_card"))

        }
        // Swipe the card away shortly after the upgrade screen is opened
        swipePlaceHolderView?.postDelayed({swipePlaceHolderView?.doSwipe(false)}, 500)
    }

    /**
     * Matches the clicked view against the stored button references, so a click from any other
     * view does nothing.
     */
    override fun onClick(v: View?) {
        if (v == btnCool) openPAScreen() else if (v == btnLater) skip()
    }

    /**
     * Hides the like and close images so only the card's own two buttons remain, then registers
     * this object as the click listener of both. Each step is skipped when its view was not found
     * in the layout.
     */
    fun onResolve() {
        if (swipeLikeImage != null) {
            swipeLikeImage?.visibility = View.GONE
        }
        if (swipeCloseImage != null) {
            swipeCloseImage?.visibility = View.GONE
        }
        if (btnCool != null) {
            btnCool?.setOnClickListener(this@MeetCardUpgradeAccount)
        }
        if (btnLater != null) {
            btnLater?.setOnClickListener(this@MeetCardUpgradeAccount)
        }
    }

    /**
     * Reached only through bindSwipeHead in the two swipe binders. It records the card as seen
     * through the FeedManager singleton, then reports null to onTopCardChanged, so the callback
     * gets no card object for this position.
     */
    fun onSwipeHead() {
        FeedManager.getInstance().markUpgradeCardSeen()
        callback?.onTopCardChanged(null)
    }

    /**
     * Makes the same doSwipe(false) call that openPAScreen posts after its delay, but at once, so
     * both buttons remove the card the same way.
     */
    private fun skip() {
        swipePlaceHolderView?.doSwipe(false)
    }

    /**
     * Binder for non-swipe lists, passing the resolver, the card layout and true to the library
     * base. Its click, long-click and position hooks stay empty, since the card's only clicks come
     * from the buttons wired in onResolve. It is open so LoadMoreViewBinder can extend it.
     */
    open class ViewBinder(mResolver: MeetCardUpgradeAccount) :
        com.mindorks.placeholderview.ViewBinder<MeetCardUpgradeAccount, View>(
            mResolver,
            R.layout.layout_upgrade_account_card,
            true
        ) {
        override fun bindClick(resolver: MeetCardUpgradeAccount, parentView: View) {
        }

        override fun bindLongClick(resolver: MeetCardUpgradeAccount, parentView: View) {
        }

        override fun bindViewPosition(
            resolver: MeetCardUpgradeAccount,
            position: Int
        ) {
        }

        /**
         * Looks the views up by id in the inflated card; the btnLike and btnClose ids land in
         * swipeLikeImage and swipeCloseImage. findViewById gives null for an id the layout lacks,
         * and onResolve allows for that.
         */
        override fun bindViews(resolver: MeetCardUpgradeAccount, parentView: View) {
            resolver.btnCool = parentView.findViewById(R.id.btnCool)
            resolver.btnLater = parentView.findViewById(R.id.btnLater)
            resolver.swipeLikeImage = parentView.findViewById(R.id.btnLike)
            resolver.swipeCloseImage = parentView.findViewById(R.id.btnClose)
        }

        override fun resolveView(resolver: MeetCardUpgradeAccount) {
            resolver.onResolve()
        }

        override fun recycleView() {
            resolver
        }

        /**
         * Only when isNullable() is true, clears the four view references, then the binder's
         * resolver and its animation resolver. Otherwise everything stays attached.
         */
        override fun unbind() {
            resolver?.let {
                if (isNullable()) {
                    it.btnCool = null
                    it.btnLater = null
                    it.swipeLikeImage = null
                    it.swipeCloseImage = null
                    resolver = null
                    setAnimationResolver(null)
                }
            }

        }
    }

    /**
     * Inherits all binding from ViewBinder and only adds bindLoadMore, which does nothing.
     */
    class LoadMoreViewBinder(mResolver: MeetCardUpgradeAccount) : ViewBinder(mResolver) {

        fun bindLoadMore(resolver: MeetCardUpgradeAccount) {}
    }

    /**
     * Binder for the swipe stack. It inflates, fills and resolves exactly like ViewBinder, and its
     * swipe-in, swipe-out and state hooks are empty, so dragging the card runs no code here.
     */
    class SwipeViewBinder(mResolver: MeetCardUpgradeAccount) :
        com.mindorks.placeholderview.SwipeViewBinder<MeetCardUpgradeAccount, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor>(
            mResolver,
            R.layout.layout_upgrade_account_card,
            true
        ) {
        override fun bindClick(
            resolver: MeetCardUpgradeAccount,
            swipeView: SwipePlaceHolderView.FrameView
        ) {
        }

        override fun bindLongClick(
            resolver: MeetCardUpgradeAccount,
            swipeView: SwipePlaceHolderView.FrameView
        ) {
        }

        override fun bindSwipeCancelState() {
        }

        override fun bindSwipeIn(
            resolver: MeetCardUpgradeAccount,
            viewPosition: Boolean
        ) {
        }

        override fun bindSwipeInState() {

        }

        override fun bindSwipeOut(
            resolver: MeetCardUpgradeAccount,
            viewPosition: Boolean
        ) {
        }

        override fun bindSwipeOutState() {
        }

        override fun bindViewPosition(
            resolver: MeetCardUpgradeAccount,
            position: Int
        ) {
        }

        override fun bindViews(
            resolver: MeetCardUpgradeAccount,
            swipeView: SwipePlaceHolderView.FrameView
        ) {
            resolver.btnCool = swipeView.findViewById(R.id.btnCool)
            resolver.btnLater = swipeView.findViewById(R.id.btnLater)
            resolver.swipeLikeImage = swipeView.findViewById(R.id.btnLike)
            resolver.swipeCloseImage = swipeView.findViewById(R.id.btnClose)
        }

        override fun resolveView(resolver: MeetCardUpgradeAccount) {
            resolver.onResolve()
        }

        override fun recycleView() {
            resolver
        }

        override fun bindSwipeView(
            swipeView: SwipePlaceHolderView.FrameView
        ) {
        }

        /**
         * Called when this card reaches the head of the stack. Forwarding to onSwipeHead is what
         * marks it seen and clears the callback's top card.
         */
        override fun bindSwipeHead(resolver: MeetCardUpgradeAccount) {
            resolver.onSwipeHead()
        }

        /**
         * Same clearing as ViewBinder.unbind, repeated here because this class extends the
         * library's swipe binder rather than ViewBinder.
         */
        override fun unbind() {
            resolver?.let {
                if (isNullable()) {
                    it.btnCool = null
                    it.btnLater = null
                    it.swipeLikeImage = null
                    it.swipeCloseImage = null
                    resolver = null
                    setAnimationResolver(null)
                }
            }

        }

    }

    /**
     * Binder for the direction-aware swipe view. Besides SwipeViewBinder's hooks it receives swipe
     * directions and raw touch coordinates, all ignored, so the card acts the same whichever way
     * it is dragged.
     */
    class DirectionalViewBinder(mResolver: MeetCardUpgradeAccount) :
        SwipeDirectionalViewBinder<MeetCardUpgradeAccount, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor>(
            mResolver,
            R.layout.layout_upgrade_account_card,
            true
        ) {

        override fun bindClick(
            resolver: MeetCardUpgradeAccount,
            swipeView: SwipePlaceHolderView.FrameView
        ) {
        }

        override fun bindLongClick(
            resolver: MeetCardUpgradeAccount,
            swipeView: SwipePlaceHolderView.FrameView
        ) {
        }

        override fun bindSwipeCancelState() {
        }

        override fun bindSwipeIn(
            resolver: MeetCardUpgradeAccount,
            viewPosition: Boolean
        ) {
        }

        override fun bindSwipeInDirectional(
            direction: SwipeDirection?
        ) {
        }

        override fun bindSwipeInState() {
        }

        override fun bindSwipeOut(
            resolver: MeetCardUpgradeAccount,
            viewPosition: Boolean
        ) {
        }

        override fun bindSwipeOutDirectional(
            direction: SwipeDirection?
        ) {
        }

        override fun bindSwipeOutState() {
        }

        override fun bindSwipeTouch(
            xStart: Float, yStart: Float, xLast: Float, yLast: Float
        ) {
        }

        override fun bindSwipingDirection(
            direction: SwipeDirection?
        ) {
        }

        override fun bindViewPosition(
            resolver: MeetCardUpgradeAccount,
            position: Int
        ) {
        }

        override fun bindViews(
            resolver: MeetCardUpgradeAccount,
            swipeView: SwipePlaceHolderView.FrameView
        ) {
            resolver.btnCool = swipeView.findViewById(R.id.btnCool)
            resolver.btnLater = swipeView.findViewById(R.id.btnLater)
            resolver.swipeLikeImage = swipeView.findViewById(R.id.btnLike)
            resolver.swipeCloseImage = swipeView.findViewById(R.id.btnClose)
        }

        override fun resolveView(resolver: MeetCardUpgradeAccount) {
            resolver.onResolve()
        }

        override fun recycleView() {
            resolver
        }

        override fun bindSwipeView(
            swipeView: SwipePlaceHolderView.FrameView
        ) {
        }

        /**
         * As in SwipeViewBinder, reaching the head of the stack marks the card seen and clears the
         * callback's top card.
         */
        override fun bindSwipeHead(resolver: MeetCardUpgradeAccount) {
            resolver.onSwipeHead()
        }

        override fun unbind() {
            resolver?.let {
                if (isNullable()) {
                    it.btnCool = null
                    it.btnLater = null
                    it.swipeLikeImage = null
                    it.swipeCloseImage = null
                    resolver = null
                    setAnimationResolver(null)
                }
            }
        }

    }

    /**
     * Expandable variant that passes the same layout plus true, false, false to the library base.
     * It fills and resolves views like the other binders.
     */
    class ExpandableViewBinder(mResolver: MeetCardUpgradeAccount) :
        com.mindorks.placeholderview.ExpandableViewBinder<MeetCardUpgradeAccount, View>(
            mResolver,
            R.layout.layout_upgrade_account_card,
            true,
            false,
            false
        ) {

        override fun bindAnimation(
            parentPosition: Int,
            childPosition: Int,
            view: View
        ) {

        }

        override fun bindChildPosition(position: Int) {
        }

        override fun bindClick(resolver: MeetCardUpgradeAccount, parentView: View) {

        }

        override fun bindCollapse(resolver: MeetCardUpgradeAccount) {

        }

        override fun bindExpand(resolver: MeetCardUpgradeAccount) {
        }

        override fun bindLongClick(resolver: MeetCardUpgradeAccount, parentView: View) {

        }

        override fun bindParentPosition(position: Int) {

        }

        /**
         * Makes a tap on the card root toggle its state: it collapses when isExpanded is true and
         * expands otherwise. Taps on btnCool and btnLater go to their own listeners set in
         * onResolve and do not toggle.
         */
        override fun bindToggle(resolver: MeetCardUpgradeAccount, parentView: View) {
            parentView.setOnClickListener {
                if (isExpanded) {
                    collapse()
                } else {
                    expand()
                }
            }
        }

        override fun bindViewPosition(
            resolver: MeetCardUpgradeAccount,
            position: Int
        ) {
        }

        override fun bindViews(resolver: MeetCardUpgradeAccount, parentView: View) {
            resolver.btnCool = parentView.findViewById(R.id.btnCool)
            resolver.btnLater = parentView.findViewById(R.id.btnLater)
            resolver.swipeLikeImage = parentView.findViewById(R.id.btnLike)
            resolver.swipeCloseImage = parentView.findViewById(R.id.btnClose)
        }

        override fun resolveView(resolver: MeetCardUpgradeAccount) {
            resolver.onResolve()
        }

        override fun recycleView() {
            resolver
        }

        override fun unbind() {
            
        }

    }
}
