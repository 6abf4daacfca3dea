/*
 * Builds a promotional sale-event card for a swipeable card deck. The card is tinted with the
 * campaign color, shows the campaign banner, counts down to the campaign end date and lists the
 * sale features. The nested binder classes connect the card to the placeholder-view library: each
 * one's bindViews stores the layout's views in the card's public fields, and its resolveView then
 * calls onResolve to fill them. Swipe callbacks are passed to onSwipeHead, onSwipeIn and
 * onSwipeOut. The "get now" button, the "later" text and the end of the countdown all remove the
 * card with doSwipe(false). onResolve must run before any swipe-in or swipe-out callback, because
 * it creates the countdown helper those callbacks cancel.
 */
package com.mingle.twine.views.adapters.viewholder.meetcard

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SaleFeatureAdapter
import app.util.AppUtils
import app.util.CountdownText
import app.util.FeedManager
import app.util.GlideProvider
import app.util.PriceFormatter
import com.innovate.RussianSocial.R
import com.makeramen.roundedimageview.RoundedImageView
import com.mindorks.placeholderview.SwipePlaceHolderView
import com.mindorks.placeholderview.c_2
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipeDirection
import com.mindorks.placeholderview.SwipeDirectionalView
import com.mindorks.placeholderview.SwipeDirectionalViewBinder
import com.mingle.twine.activities.poweraccount.PowerAccountActivity
import com.mingle.twine.models.SaleEventCampaign
import java.lang.ref.WeakReference

/**
 * Holds the deck that hosts the card, the campaign that supplies its data and an optional
 * callback, and listens for clicks on its own two buttons.
 */
@SuppressLint("NonConstantResourceId")
class MeetCardSaleEventCampaign(
    var swipePlaceHolderView: SwipePlaceHolderView?,
    var saleEventCampaign: SaleEventCampaign,
    var callback: MeetCardCallback?
) : c_2(), View.OnClickListener {
    /**
     * A new adapter is created on every onResolve and replaces the previous one, so a card that is
     * resolved again does not reuse its old list.
     */
    private var mAdapter: SaleFeatureAdapter? = null

    /**
     * Assigned only inside checkToDisplayCountDown, and only when the deck and its context are
     * non-null; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var saleEventCountDownHelper: CountdownText

    /**
     * The view fields are written by a binder's bindViews and reset to null by that binder's
     * unbind, so every use in this class goes through a safe call.
     */
    @JvmField
    var tvAllAwesomeFeatures: TextView? = null
    @JvmField
    var rivSaleEvent: RoundedImageView? = null
    @JvmField
    var tvCountDown: TextView? = null
    @JvmField
    var rvFeatures: RecyclerView? = null
    @JvmField
    var btnGetNow: Button? = null
    @JvmField
    var tvLater: TextView? = null
    /**
     * Looked up under the btnLike and btnClose ids; onResolve hides both on this card.
     */
    @JvmField
    var swipeLikeImage: ImageView? = null
    @JvmField
    var swipeCloseImage: ImageView? = null

    /**
     * Does nothing without a deck or context; otherwise it starts a new countdown to
     * saleEventCampaign.endDate, writes into tvCountDown with the "sale ends in" string, and
     * swipes the card away when the time runs out.
     */
    private fun checkToDisplayCountDown() {
        swipePlaceHolderView?.let {
            // This return is inside an inline let, so it leaves the whole method, not only the
            // lambda.
            val context = it.context ?: return

            // The helper gets the context only through a WeakReference, so the countdown does not
            // keep the context strongly reachable.
            saleEventCountDownHelper = CountdownText(
                WeakReference(context), saleEventCampaign.endDate,
                object : CountdownText.CountdownListener {
                    override fun onFinished() {
                        // When the campaign ends while the card is shown, the card removes itself
                        // in the same way as a tap on "later".
                        skip()
                    }
                }, tvCountDown, context.getString(R.string.tw_sale_event_sale_ends_in)
            )
            saleEventCountDownHelper.start()
        }
    }

    /**
     * Returns early without a deck context, because the feature list is built from string and
     * resource lookups on that context.
     */
    private fun displaySaleEventCampaignFeatures() {
        val context = swipePlaceHolderView?.context ?: return

        mAdapter = SaleFeatureAdapter()
        rvFeatures?.adapter = mAdapter
        // The adapter is attached before the list is submitted, so the RecyclerView shows the rows
        // as soon as the list is diffed in.
        mAdapter?.submitList(PriceFormatter.buildPlusSaleFeatures(context))
    }

    /**
     * Starts the purchase screen with the source tag "meet_ad_card", then clears the card from the
     * deck.
     */
    private fun openSaleEventCampaignScreen() {
        swipePlaceHolderView?.context?.let {
            it.startActivity(PowerAccountActivity.createIntent(it, "meet_ad_card"))
        }
        // Posted on the deck with a 500 ms delay, so the swipe runs on the UI thread after the new
        // screen starts; the inner safe call makes it a no-op if the deck field has since been set
        // to null.
        swipePlaceHolderView?.postDelayed({
            swipePlaceHolderView?.doSwipe(false)
        }, 500)
    }

    /**
     * Matches the clicked view by equality against the two bound views; a click from any other
     * view, or a null view, matches neither branch and does nothing.
     */
    override fun onClick(view: View?) {
        when (view) {
            btnGetNow -> {
                openSaleEventCampaignScreen()
            }
            tvLater -> {
                skip()
            }
        }
    }

    /**
     * Runs once the binder has bound the views, in this order: hide the swipe icons, choose the
     * color, style the text and button, load the banner, start the countdown, fill the features,
     * and attach the click listeners last.
     */
    fun onResolve() {
        swipeLikeImage?.visibility = View.GONE
        swipeCloseImage?.visibility = View.GONE

        // The deck must be set here; the !! throws NullPointerException if it is null.
        val context = swipePlaceHolderView?.context!!
        // The theme primary color is the fallback. For example, a campaign color "#FF5722"
        // replaces it with that ARGB value, while a string parseColor rejects leaves the theme
        // color in place.
        var primaryColor = ContextCompat.getColor(context, R.color.tw_primaryColor)
        try {
            primaryColor = Color.parseColor(saleEventCampaign.color)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        tvAllAwesomeFeatures?.setTextColor(primaryColor)
        tvLater?.setTextColor(primaryColor)

        btnGetNow?.let {
            // The button background is loaded from the primary-button drawable, tinted with the
            // chosen color, and then set, so the button matches the text colors above.
            val puzzle = ContextCompat.getDrawable(it.context, R.drawable.tw_dialog_primary_button_background)
            AppUtils.tintDrawable(primaryColor, puzzle)
            it.background = puzzle
        }

        // The placeholder and the error drawable are both plain swatches of the chosen color, so
        // the banner area shows that color while loading and if loading fails.
        rivSaleEvent?.let {
            GlideProvider.with(it.context)
                .load(saleEventCampaign.bannerUrl)
                .placeholder(ColorDrawable(primaryColor))
                .error(ColorDrawable(primaryColor))
                .centerCrop()
                .into(it)
        }

        // Both helpers read the deck context themselves and silently skip their work when it is
        // missing.
        checkToDisplayCountDown()
        displaySaleEventCampaignFeatures()

        // Listeners are set last, so a tap can only arrive after the countdown and the list are in
        // place.
        btnGetNow?.setOnClickListener(this)
        tvLater?.setOnClickListener(this)
    }

    /**
     * Called when this card reaches the top of the deck: it sets a session flag on the feed
     * manager, then reports the change to the callback with null instead of a user.
     */
    fun onSwipeHead() {
        FeedManager.getInstance().setSessionFlagC()
        callback?.onTopCardChanged(null)
    }

    /**
     * Stops the countdown whatever isIn is; it requires onResolve to have created the helper
     * first.
     */
    fun onSwipeIn(isIn: Boolean) {
        saleEventCountDownHelper.cancelTimer()
    }

    /**
     * Stops the countdown whatever isOut is, so a card that leaves the deck no longer ticks or
     * calls skip.
     */
    fun onSwipeOut(isOut: Boolean) {
        saleEventCountDownHelper.cancelTimer()
    }

    /**
     * Swipes the top card with doSwipe(false), the same call the purchase path makes after its
     * delay.
     */
    private fun skip() {
        swipePlaceHolderView?.doSwipe(false)
    }

    /**
     * Plain binder for the card layout: bindViews fills the card's fields and resolveView calls
     * onResolve; the click, long-click and position hooks are empty.
     */
    open class ViewBinder(resolver: MeetCardSaleEventCampaign) :
        com.mindorks.placeholderview.ViewBinder<MeetCardSaleEventCampaign, View>(resolver, R.layout.layout_sale_event_campaign_card, true) {
        protected override fun bindViews(resolver: MeetCardSaleEventCampaign, view: View) {
            resolver.tvAllAwesomeFeatures = view.findViewById(R.id.tv_all_awesome_features)
            resolver.rivSaleEvent = view.findViewById(R.id.riv_sale_event)
            resolver.tvCountDown = view.findViewById(R.id.tv_count_down)
            resolver.rvFeatures = view.findViewById(R.id.rv_features)
            resolver.btnGetNow = view.findViewById(R.id.btn_get_now)
            resolver.tvLater = view.findViewById(R.id.tv_later)

            resolver.swipeLikeImage = view.findViewById(R.id.btnLike)
            resolver.swipeCloseImage = view.findViewById(R.id.btnClose)
        }

        protected override fun resolveView(resolver: MeetCardSaleEventCampaign) {
            resolver.onResolve()
        }

        protected override fun bindClick(resolver: MeetCardSaleEventCampaign, view: View) {
        }

        protected override fun bindLongClick(resolver: MeetCardSaleEventCampaign, view: View) {
        }

        protected override fun bindViewPosition(resolver: MeetCardSaleEventCampaign, position: Int) {
        }

        protected override fun recycleView() {
            val resolver: MeetCardSaleEventCampaign? = resolver
        }

        /**
         * Clears the fields only when a resolver is still attached and the binder reports
         * isNullable; it then detaches the resolver and animation resolver, so any later call
         * finds nothing to clear.
         */
        protected override fun unbind() {
            val resolver: MeetCardSaleEventCampaign? = resolver
            val isNullable: Boolean = isNullable
            if (resolver != null && isNullable) {
                resolver.tvAllAwesomeFeatures = null
                resolver.rivSaleEvent = null
                resolver.tvCountDown = null
                resolver.rvFeatures = null
                resolver.btnGetNow = null
                resolver.tvLater = null

                resolver.swipeLikeImage = null
                resolver.swipeCloseImage = null

                setResolver(null)
                setAnimationResolver(null)
            }
        }
    }

    /**
     * Swipe binder for the same layout: its view binding and resolve match ViewBinder, and swipe
     * head, in and out are passed to the card, which reports the top-card change and stops the
     * countdown.
     */
    open class SwipeViewBinder(resolver: MeetCardSaleEventCampaign) : com.mindorks.placeholderview.SwipeViewBinder<MeetCardSaleEventCampaign,
            SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor>(
        resolver, R.layout.layout_sale_event_campaign_card, true
    ) {
        protected override fun bindSwipeCancelState() {
        }

        protected override fun bindSwipeHead(resolver: MeetCardSaleEventCampaign) {
            resolver.onSwipeHead()
        }

        protected override fun bindSwipeIn(resolver: MeetCardSaleEventCampaign, isIn: Boolean) {
            resolver.onSwipeIn(isIn)
        }

        protected override fun bindSwipeInState() {
        }

        protected override fun bindSwipeOut(resolver: MeetCardSaleEventCampaign, isOut: Boolean) {
            resolver.onSwipeOut(isOut)
        }

        protected override fun bindSwipeOutState() {
        }

        protected override fun bindSwipeView(view: SwipePlaceHolderView.FrameView) {
        }

        protected override fun bindViews(resolver: MeetCardSaleEventCampaign, view: SwipePlaceHolderView.FrameView) {
            resolver.tvAllAwesomeFeatures = view.findViewById(R.id.tv_all_awesome_features)
            resolver.rivSaleEvent = view.findViewById(R.id.riv_sale_event)
            resolver.tvCountDown = view.findViewById(R.id.tv_count_down)
            resolver.rvFeatures = view.findViewById(R.id.rv_features)
            resolver.btnGetNow = view.findViewById(R.id.btn_get_now)
            resolver.tvLater = view.findViewById(R.id.tv_later)

            resolver.swipeLikeImage = view.findViewById(R.id.btnLike)
            resolver.swipeCloseImage = view.findViewById(R.id.btnClose)
        }

        protected override fun resolveView(resolver: MeetCardSaleEventCampaign) {
            resolver.onResolve()
        }

        protected override fun bindClick(resolver: MeetCardSaleEventCampaign, view: SwipePlaceHolderView.FrameView) {
        }

        protected override fun bindLongClick(resolver: MeetCardSaleEventCampaign, view: SwipePlaceHolderView.FrameView) {
        }

        protected override fun bindViewPosition(resolver: MeetCardSaleEventCampaign, position: Int) {
        }

        protected override fun recycleView() {
            val resolver: MeetCardSaleEventCampaign? = resolver
        }

        /**
         * The cleanup follows the same isNullable rule as ViewBinder.unbind.
         */
        protected override fun unbind() {
            val resolver: MeetCardSaleEventCampaign? = resolver
            val isNullable: Boolean = isNullable
            if (resolver != null && isNullable) {
                resolver.tvAllAwesomeFeatures = null
                resolver.rivSaleEvent = null
                resolver.tvCountDown = null
                resolver.rvFeatures = null
                resolver.btnGetNow = null
                resolver.tvLater = null

                resolver.swipeLikeImage = null
                resolver.swipeCloseImage = null

                setResolver(null)
                setAnimationResolver(null)
            }
        }
    }

    /**
     * Directional swipe binder: only swipe head, in and out reach the card; the direction, touch
     * and state hooks are left empty, so swipe direction has no effect on the card.
     */
    open class DirectionalViewBinder(resolver: MeetCardSaleEventCampaign) : SwipeDirectionalViewBinder<
            MeetCardSaleEventCampaign,
            SwipePlaceHolderView.FrameView,
            SwipeDirectionalView.SwipeDirectionalOption,
            SwipeDecor>(resolver, R.layout.layout_sale_event_campaign_card, true) {
        protected override fun bindSwipeCancelState() {
        }

        protected override fun bindSwipeHead(resolver: MeetCardSaleEventCampaign) {
            resolver.onSwipeHead()
        }

        protected override fun bindSwipeIn(resolver: MeetCardSaleEventCampaign, isIn: Boolean) {
            resolver.onSwipeIn(isIn)
        }

        protected override fun bindSwipeInDirectional(direction: SwipeDirection) {
        }

        protected override fun bindSwipeInState() {
        }

        protected override fun bindSwipeOut(resolver: MeetCardSaleEventCampaign, isOut: Boolean) {
            resolver.onSwipeOut(isOut)
        }

        protected override fun bindSwipeOutDirectional(direction: SwipeDirection) {
        }

        protected override fun bindSwipeOutState() {
        }

        protected override fun bindSwipeTouch(xStart: Float, yStart: Float, xCurrent: Float, yCurrent: Float) {
        }

        protected override fun bindSwipeView(view: SwipePlaceHolderView.FrameView) {
        }

        protected override fun bindSwipingDirection(direction: SwipeDirection) {
        }

        protected override fun bindViews(resolver: MeetCardSaleEventCampaign, view: SwipePlaceHolderView.FrameView) {
            resolver.tvAllAwesomeFeatures = view.findViewById(R.id.tv_all_awesome_features)
            resolver.rivSaleEvent = view.findViewById(R.id.riv_sale_event)
            resolver.tvCountDown = view.findViewById(R.id.tv_count_down)
            resolver.rvFeatures = view.findViewById(R.id.rv_features)
            resolver.btnGetNow = view.findViewById(R.id.btn_get_now)
            resolver.tvLater = view.findViewById(R.id.tv_later)

            resolver.swipeLikeImage = view.findViewById(R.id.btnLike)
            resolver.swipeCloseImage = view.findViewById(R.id.btnClose)
        }

        protected override fun resolveView(resolver: MeetCardSaleEventCampaign) {
            resolver.onResolve()
        }

        protected override fun bindClick(resolver: MeetCardSaleEventCampaign, view: SwipePlaceHolderView.FrameView) {
        }

        protected override fun bindLongClick(resolver: MeetCardSaleEventCampaign, view: SwipePlaceHolderView.FrameView) {
        }

        protected override fun bindViewPosition(resolver: MeetCardSaleEventCampaign, position: Int) {
        }

        protected override fun recycleView() {
            val resolver: MeetCardSaleEventCampaign? = resolver
        }

        /**
         * The cleanup follows the same isNullable rule as the other swipe binders.
         */
        protected override fun unbind() {
            val resolver: MeetCardSaleEventCampaign? = resolver
            val isNullable: Boolean = isNullable
            if (resolver != null && isNullable) {
                resolver.tvAllAwesomeFeatures = null
                resolver.rivSaleEvent = null
                resolver.tvCountDown = null
                resolver.rvFeatures = null
                resolver.btnGetNow = null
                resolver.tvLater = null

                resolver.swipeLikeImage = null
                resolver.swipeCloseImage = null

                setResolver(null)
                setAnimationResolver(null)
            }
        }
    }

    /**
     * Expandable binder for the same layout, built with the extra flags false and false; it binds
     * and resolves the card like the others, and its unbind is empty, so it never resets the
     * card's view fields.
     */
    open class ExpandableViewBinder(resolver: MeetCardSaleEventCampaign) : com.mindorks.placeholderview.ExpandableViewBinder<
            MeetCardSaleEventCampaign,
            View>(
        resolver, R.layout.layout_sale_event_campaign_card, true, false, false
    ) {
        @Deprecated("Deprecated in Java")
        protected override fun bindAnimation(start: Int, end: Int, view: View) {
        }

        protected override fun bindChildPosition(childPosition: Int) {
        }

        protected override fun bindClick(resolver: MeetCardSaleEventCampaign, view: View) {
        }

        protected override fun bindCollapse(resolver: MeetCardSaleEventCampaign) {
        }

        protected override fun bindExpand(resolver: MeetCardSaleEventCampaign) {
        }

        protected override fun bindLongClick(resolver: MeetCardSaleEventCampaign, view: View) {
        }

        protected override fun bindParentPosition(parentPosition: Int) {
        }

        /**
         * Every tap on the given view flips the state: it collapses when expanded and expands
         * otherwise, using the binder's own isExpanded.
         */
        protected override fun bindToggle(resolver: MeetCardSaleEventCampaign, view: View) {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (isExpanded()) {
                        collapse()
                    } else {
                        expand()
                    }
                }
            })
        }

        protected override fun bindViewPosition(resolver: MeetCardSaleEventCampaign, position: Int) {
        }

        protected override fun bindViews(resolver: MeetCardSaleEventCampaign, view: View) {
            resolver.tvAllAwesomeFeatures = view.findViewById(R.id.tv_all_awesome_features)
            resolver.rivSaleEvent = view.findViewById(R.id.riv_sale_event)
            resolver.tvCountDown = view.findViewById(R.id.tv_count_down)
            resolver.rvFeatures = view.findViewById(R.id.rv_features)
            resolver.btnGetNow = view.findViewById(R.id.btn_get_now)
            resolver.tvLater = view.findViewById(R.id.tv_later)

            resolver.swipeLikeImage = view.findViewById(R.id.btnLike)
            resolver.swipeCloseImage = view.findViewById(R.id.btnClose)
        }

        protected override fun recycleView() {
            val resolver: MeetCardSaleEventCampaign? = resolver
        }

        protected override fun resolveView(resolver: MeetCardSaleEventCampaign) {
            resolver.onResolve()
        }

        @Deprecated("Deprecated in Java")
        protected override fun unbind() {
        }
    }

    /**
     * Reuses ViewBinder's binding and cleanup; the untyped bindLoadMore casts its argument and
     * passes it to the typed overload, which does nothing, and a non-card argument throws
     * ClassCastException.
     */
    open class LoadMoreViewBinder(resolver: MeetCardSaleEventCampaign) : ViewBinder(resolver) {
        fun bindLoadMore(resolver: MeetCardSaleEventCampaign) {
        }

        fun bindLoadMore(item: Any) {
            bindLoadMore(item as MeetCardSaleEventCampaign)
        }
    }
}
