/*
 * A swipe-deck card that offers free credits for watching a rewarded video. The nested binders
 * connect the card to the placeholder-view library. Their bindViews fills the view fields from the
 * layout_reward_video_meet layout, then resolveView calls onResolve, which pre-caches ads, hides
 * the like and close images, writes the title and attaches the card as click listener. The watch
 * button opens the rewarded ad. The later button, or the end of playback, swipes the card away. A
 * finished reward stamps the user's credit expiry and posts a ReloadRewardVideoEvent, and unbind
 * nulls the view fields.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.session.UserSession
import app.util.DateUtils2
import app.util.FeedManager
import ads.AppodealManager
import app.ads2.RewardedAdCallback
import com.innovate.RussianSocial.R
import com.mindorks.placeholderview.SwipeDirection
import com.mindorks.placeholderview.SwipePlaceHolderView
import com.mindorks.placeholderview.c_2
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipeDirectionalView
import com.mindorks.placeholderview.SwipeDirectionalViewBinder
import com.mingle.twine.models.eventbus.ReloadRewardVideoEvent
import org.greenrobot.eventbus.EventBus
import java.util.Date

@SuppressLint("NonConstantResourceId")
open class MeetCardRewardVideo : c_2, View.OnClickListener {

    /**
     * Amount shown in the title; onResolve substitutes it as text into the tw_free_credits format.
     */
    var creditToReceive = 0

    /**
     * Supplies the Context for ads and toasts and is the deck that skip swipes. While it is null,
     * watching, toasts and skipping all do nothing.
     */
    var placeHolderView: SwipePlaceHolderView? = null

    @JvmField
    var swipeCloseImage: ImageView? = null

    @JvmField
    var swipeLikeImage: ImageView? = null

    @JvmField
    var btnLater: TextView? = null

    @JvmField
    var btnWatch: TextView? = null

    @JvmField
    var tvTitle: TextView? = null

    /**
     * Told about top-card changes by onSwipeHead.
     */
    var callback: MeetCardCallback? = null

    constructor(placeHolderView: SwipePlaceHolderView?, creditToReceive: Int, callback: MeetCardCallback?) {
        this.placeHolderView = placeHolderView
        this.creditToReceive = creditToReceive
        this.callback = callback
    }

    /**
     * Requires the placeholder view's context to be an Activity, because the cast throws
     * ClassCastException otherwise. Each call registers a new anonymous callback with
     * AppodealManager.
     */
    private fun openRewardVideo() {
        placeHolderView?.context?.apply {
            AppodealManager.showRewardedAd(this as Activity, object : RewardedAdCallback() {
                override fun onRewardedVideoLoaded(isPrecache: Boolean) {
                    // The ReloadRewardVideoEvent is posted on every load report, whether or not
                    // isPrecache is set.
                    EventBus.getDefault().post(ReloadRewardVideoEvent())
                }

                override fun onPlaybackFinishedAction() {
                    // Waits 500 ms on the view's message queue, then swipes the card out the same
                    // way the later button does.
                    placeHolderView?.postDelayed({ skip() }, 500)
                }

                override fun onPlaybackStartedAction() {
                    // this@apply is the placeholder view's Context captured by apply, not the
                    // callback object.
                    Toast.makeText(this@apply, this@apply.getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show()
                }

                override fun onRewardedVideoFinished(expiry: Double, currency: String?) {
                    // The expiry and currency arguments are ignored. The stamp is the device clock
                    // shifted by the session's server offset, formatted as UTC. For example,
                    // 1,000,000 ms on the device with an offset of -2,000 stores the time for
                    // 998,000 ms. The reload event is posted before the completion toast.
                    val currentTime = System.currentTimeMillis() + UserSession.getInstance().getServerTimeOffset()
                    UserSession.getInstance().user2.creditExpiry = DateUtils2.formatUtc(Date(currentTime))
                    EventBus.getDefault().post(ReloadRewardVideoEvent())
                    Toast.makeText(this@apply,
                            this@apply.getString(R.string.tw_reward_video_complete),
                            Toast.LENGTH_LONG)
                            .show()
                }
            })
        }
    }

    override fun onClick(v: android.view.View?) {
        // This compares references, so a click only matches while the bound buttons are still in
        // the fields. After unbind both are null, and any other view falls through with no effect.
        if (v === btnWatch) {
            openRewardVideo()
        } else if (v === btnLater) {
            skip()
        }
    }

    /**
     * Runs from each binder's resolveView after bindViews, so the view fields are already filled.
     * Ads are cached again each time a card resolves.
     */
    fun onResolve() {
        placeHolderView?.context?.apply {
            AppodealManager.cacheAds(this as Activity)
        }
        swipeLikeImage?.visibility = android.view.View.GONE
        swipeCloseImage?.visibility = android.view.View.GONE

        // String.format uses the default locale. With creditToReceive 5, the string "5" fills the
        // format's placeholder.
        tvTitle?.apply {
            text = String.format(this.context.getString(R.string.tw_free_credits), creditToReceive.toString())
        }

        btnWatch?.setOnClickListener(this)
        btnLater?.setOnClickListener(this)
    }

    /**
     * Reached through bindSwipeHead in the swipe binders. It records the card as shown in
     * FeedManager, then reports null as the new top card.
     */
    fun onSwipeHead() {
        FeedManager.getInstance().onRewardVideoCardShown()
        callback?.onTopCardChanged(null)
    }

    private fun skip() {
        // false requests a swipe-out rather than a swipe-in. That removes the card from the deck.
        placeHolderView?.doSwipe(false)
    }

    /**
     * List binder for the same layout: bindViews looks up the five views by id, and resolveView
     * hands off to onResolve.
     */
    open class ViewBinder(activity: MeetCardRewardVideo) : com.mindorks.placeholderview.ViewBinder<MeetCardRewardVideo, android.view.View>(activity, R.layout.layout_reward_video_meet, true) {

        override fun bindViewPosition(activity: MeetCardRewardVideo, position: Int) {
        }

        override fun bindClick(activity: MeetCardRewardVideo, resolver: android.view.View) {
        }

        override fun bindLongClick(activity: MeetCardRewardVideo, resolver: android.view.View) {
        }

        override fun bindViews(activity: MeetCardRewardVideo, resolver: android.view.View) {
            activity.tvTitle = resolver.findViewById(R.id.tvTitle)
            activity.btnWatch = resolver.findViewById(R.id.btnWatch)
            activity.btnLater = resolver.findViewById(R.id.btnLater)
            activity.swipeLikeImage = resolver.findViewById(R.id.btnLike)
            activity.swipeCloseImage = resolver.findViewById(R.id.btnClose)
        }

        override fun resolveView(activity: MeetCardRewardVideo) {
            activity.onResolve()
        }

        override fun recycleView() {
            val resolver = resolver
        }

        override fun unbind() {
            // Nothing is cleared unless the binder is nullable and still holds its card. In that
            // case the card drops its view references first, and then the binder releases the card
            // and its animation resolver.
            val nullable = isNullable
            val resolver = resolver
            if (resolver != null && nullable) {
                resolver.tvTitle = null
                resolver.btnWatch = null
                resolver.btnLater = null
                resolver.swipeLikeImage = null
                resolver.swipeCloseImage = null
                setResolver(null)
                setAnimationResolver(null)
            }
        }
    }

    /**
     * Expandable variant with the same view lookup and resolve step. Its unbind leaves the card's
     * view fields set.
     */
    open class ExpandableViewBinder(activity: MeetCardRewardVideo) : com.mindorks.placeholderview.ExpandableViewBinder<MeetCardRewardVideo, android.view.View>(activity, R.layout.layout_reward_video_meet, true, false, false) {

        override fun bindViewPosition(activity: MeetCardRewardVideo, position: Int) {
        }

        override fun bindClick(activity: MeetCardRewardVideo, resolver: android.view.View) {
        }

        override fun bindLongClick(activity: MeetCardRewardVideo, resolver: android.view.View) {
        }

        override fun bindViews(activity: MeetCardRewardVideo, resolver: android.view.View) {
            activity.tvTitle = resolver.findViewById(R.id.tvTitle)
            activity.btnWatch = resolver.findViewById(R.id.btnWatch)
            activity.btnLater = resolver.findViewById(R.id.btnLater)

            activity.swipeLikeImage = resolver.findViewById(R.id.btnLike)
            activity.swipeCloseImage = resolver.findViewById(R.id.btnClose)
        }

        override fun resolveView(activity: MeetCardRewardVideo) {
            activity.onResolve()
        }

        override fun recycleView() {
            val resolver = resolver
        }

        @Deprecated("Deprecated in Java")
        override fun unbind() {
        }

        override fun bindToggle(activity: MeetCardRewardVideo, resolver: android.view.View) {
            // The whole card root toggles between expanded and collapsed on each click. This is
            // separate from the watch and later buttons, which have their own listeners.
            resolver.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View?) {
                    if (isExpanded) {
                        collapse()
                    } else {
                        expand()
                    }
                }
            })
        }

        override fun bindChildPosition(position: Int) {
        }

        override fun bindParentPosition(position: Int) {
        }

        @Deprecated("Deprecated in Java")
        override fun bindAnimation(fromPosition: Int, toPosition: Int, child: android.view.View) {
        }

        override fun bindExpand(activity: MeetCardRewardVideo) {
        }

        override fun bindCollapse(activity: MeetCardRewardVideo) {
        }

    }

    /**
     * Binder for the swipe deck. Besides lookup and resolve, it forwards bindSwipeHead to
     * onSwipeHead when the card becomes the top of the deck.
     */
    open class SwipeViewBinder(activity: MeetCardRewardVideo) : com.mindorks.placeholderview.SwipeViewBinder<MeetCardRewardVideo, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor>(activity, R.layout.layout_reward_video_meet, true) {

        override fun bindViewPosition(activity: MeetCardRewardVideo, position: Int) {

        }

        override fun bindSwipeIn(activity: MeetCardRewardVideo, triggerPerfect: Boolean) {

        }

        override fun bindSwipeOut(activity: MeetCardRewardVideo, triggerPerfect: Boolean) {
        }

        override fun bindClick(activity: MeetCardRewardVideo, holder: SwipePlaceHolderView.FrameView) {

        }

        override fun bindLongClick(activity: MeetCardRewardVideo, holder: SwipePlaceHolderView.FrameView) {
        }

        override fun bindSwipeView(activity: SwipePlaceHolderView.FrameView) {
        }

        override fun bindSwipeHead(activity: MeetCardRewardVideo) {
            activity.onSwipeHead()
        }

        override fun bindViews(activity: MeetCardRewardVideo, holder: SwipePlaceHolderView.FrameView) {
            activity.tvTitle = holder.findViewById(R.id.tvTitle)
            activity.btnWatch = holder.findViewById(R.id.btnWatch)
            activity.btnLater = holder.findViewById(R.id.btnLater)

            activity.swipeLikeImage = holder.findViewById(R.id.btnLike)
            activity.swipeCloseImage = holder.findViewById(R.id.btnClose)
        }

        override fun resolveView(activity: MeetCardRewardVideo) {
            activity.onResolve()
        }

        override fun bindSwipeInState() {
        }

        override fun bindSwipeOutState() {
        }

        override fun bindSwipeCancelState() {
        }

        override fun recycleView() {
            val resolver = resolver
        }

        override fun unbind() {
            val nullable = isNullable
            val resolver = resolver
            if (resolver != null && nullable) {
                resolver.tvTitle = null
                resolver.btnWatch = null
                resolver.btnLater = null
                resolver.swipeLikeImage = null
                resolver.swipeCloseImage = null
                setResolver(null)
                setAnimationResolver(null)
            }
        }
    }

    /**
     * Directional swipe variant with the same lookup, resolve, top-card and unbind behaviour as
     * SwipeViewBinder.
     */
    open class DirectionalViewBinder(activity: MeetCardRewardVideo) : SwipeDirectionalViewBinder<MeetCardRewardVideo, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor>(activity, R.layout.layout_reward_video_meet, true) {

        override fun bindViewPosition(activity: MeetCardRewardVideo, position: Int) {

        }

        override fun bindSwipeInDirectional(direction: SwipeDirection) {

        }

        override fun bindSwipeOutDirectional(direction: SwipeDirection) {

        }

        override fun bindClick(activity: MeetCardRewardVideo, holder: SwipePlaceHolderView.FrameView) {

        }

        override fun bindLongClick(activity: MeetCardRewardVideo, holder: SwipePlaceHolderView.FrameView) {
        }

        override fun bindSwipeView(activity: SwipePlaceHolderView.FrameView) {
        }

        override fun bindSwipeHead(activity: MeetCardRewardVideo) {
            activity.onSwipeHead()
        }

        override fun bindViews(activity: MeetCardRewardVideo, holder: SwipePlaceHolderView.FrameView) {
            activity.tvTitle = holder.findViewById(R.id.tvTitle)
            activity.btnWatch = holder.findViewById(R.id.btnWatch)
            activity.btnLater = holder.findViewById(R.id.btnLater)

            activity.swipeLikeImage = holder.findViewById(R.id.btnLike)
            activity.swipeCloseImage = holder.findViewById(R.id.btnClose)
        }

        override fun resolveView(activity: MeetCardRewardVideo) {
            activity.onResolve()
        }

        override fun bindSwipeInState() {
        }

        override fun bindSwipeOutState() {
        }

        override fun bindSwipeCancelState() {
        }

        override fun bindSwipingDirection(direction: SwipeDirection?) {
        }

        override fun bindSwipeTouch(centerX: Float, centerY: Float, newX: Float, newY: Float) {

        }

        override fun bindSwipeIn(activity: MeetCardRewardVideo, triggerPerfect: Boolean) {

        }

        override fun bindSwipeOut(activity: MeetCardRewardVideo, triggerPerfect: Boolean) {
        }

        override fun recycleView() {
            val resolver = resolver
        }

        override fun unbind() {
            val nullable = isNullable
            val resolver = resolver
            if (resolver != null && nullable) {
                resolver.tvTitle = null
                resolver.btnWatch = null
                resolver.btnLater = null
                resolver.swipeLikeImage = null
                resolver.swipeCloseImage = null
                setResolver(null)
                setAnimationResolver(null)
            }
        }
    }

    /**
     * Inherits ViewBinder's lookup, resolve and unbind unchanged.
     */
    open class LoadMoreViewBinder(activity: MeetCardRewardVideo) : ViewBinder(activity) {

        public fun bindLoadMore(activity: MeetCardRewardVideo) {

        }
    }
}
