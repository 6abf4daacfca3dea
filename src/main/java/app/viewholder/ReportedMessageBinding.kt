/*
 * Adds a reported message row's text view, which the layout must have, and an optional flag icon
 * to the shared views.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.innovate.RussianSocial.R

/**
 * A row standing for a message that was reported.
 */
class ReportedMessageBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : FlashBaseViewHolder(layoutInflater, parent, layout) {

    @JvmField val reportedText: TextView = mView.findViewById(R.id.reportedText)
    /**
     * Null when the layout lacks this id.
     */
    @JvmField val flagIcon: ImageView? = mView.findViewById(R.id.flagIcon)
}
