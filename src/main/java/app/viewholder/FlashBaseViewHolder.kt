/*
 * Inflates a message row and looks up the views that all message rows share. Subclasses add their
 * own lookups, which run after these, so mView is already set when they do.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.innovate.RussianSocial.R

/**
 * Inflates a chat message row without attaching it, and finds the views every message row shares.
 * The avatar and its online badge exist only in the other user's rows, so they may be null.
 */
open class FlashBaseViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int) {

    /**
     * With attachToRoot false, the parent only supplies layout params and the row isn't added to
     * it.
     */
    @JvmField val mView: View = layoutInflater.inflate(layout, parent, false)
    @JvmField val root: View = mView
    @JvmField val avatar: ImageView? = mView.findViewById(R.id.avatar)
    @JvmField val onlineBadge: ImageView? = mView.findViewById(R.id.onlineBadge)
    /**
     * These types are non-null, so bubble and retryButton must be in every layout, or construction
     * throws NullPointerException.
     */
    @JvmField val bubble: View = mView.findViewById(R.id.bubble)
    @JvmField val timestamp: TextView? = mView.findViewById(R.id.timestamp)
    @JvmField val seenStatus: TextView? = mView.findViewById(R.id.seenStatus)
    @JvmField val retryButton: ImageView = mView.findViewById(R.id.retryButton)
}
