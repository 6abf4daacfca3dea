/*
 * Adds a picture row's photo view and the optional flag, blur overlay and visibility icons to the
 * shared views. Photo, sticker and video rows build on it.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.innovate.RussianSocial.R

/**
 * A message row that shows a picture in its bubble.
 */
open class MediaMessageBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : FlashBaseViewHolder(layoutInflater, parent, layout) {

    /**
     * Required in every layout that uses this class.
     */
    @JvmField val photoImage: ImageView = mView.findViewById(R.id.photoImage)
    @JvmField val flagIcon: ImageView? = mView.findViewById(R.id.flagIcon)
    @JvmField val blurOverlay: ImageView? = mView.findViewById(R.id.blurOverlay)
    @JvmField val ivVisibility: ImageView? = mView.findViewById(R.id.ivVisibility)
}
