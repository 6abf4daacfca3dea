/*
 * Adds a video row's optional content view and its required video container and thumbnail to the
 * shared message row views.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.innovate.RussianSocial.R

/**
 * A video message row: the content area and the video's container and thumbnail.
 */
class ItemViews(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : FlashBaseViewHolder(layoutInflater, parent, layout) {

    /**
     * Null in layouts that have no contentView id.
     */
    @JvmField val contentView: View? = mView.findViewById(R.id.contentView)
    @JvmField val videoContainer: View = mView.findViewById(R.id.videoContainer)
    @JvmField val videoThumbnail: ImageView = mView.findViewById(R.id.videoThumbnail)
}
