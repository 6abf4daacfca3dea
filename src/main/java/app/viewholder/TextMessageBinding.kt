/*
 * Adds a text row's message text, link preview image, YouTube icon and optional flag icon to the
 * shared message views.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.innovate.RussianSocial.R

/**
 * A text message row: the text and the link preview with its YouTube mark.
 */
class TextMessageBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : FlashBaseViewHolder(layoutInflater, parent, layout) {

    @JvmField val messageText: TextView = mView.findViewById(R.id.messageText)
    /**
     * messageText, linkPreview and youtubeIcon are required; only the flag may be null.
     */
    @JvmField val linkPreview: ImageView = mView.findViewById(R.id.linkPreview)
    @JvmField val youtubeIcon: ImageView = mView.findViewById(R.id.youtubeIcon)
    @JvmField val flagIcon: ImageView? = mView.findViewById(R.id.flagIcon)
}
