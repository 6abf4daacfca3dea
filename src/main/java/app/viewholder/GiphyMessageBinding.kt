/*
 * Adds a GIF row's image, its loading view and an optional flag icon to the shared message row
 * views.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.innovate.RussianSocial.R

/**
 * A GIF message row and the spinner shown while the GIF loads.
 */
class GiphyMessageBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : FlashBaseViewHolder(layoutInflater, parent, layout) {

    @JvmField val giphyImage: ImageView = mView.findViewById(R.id.giphyImage)
    /**
     * giphyImage and loadingView are required in the layout; a missing one throws
     * NullPointerException during construction.
     */
    @JvmField val loadingView: View = mView.findViewById(R.id.loadingView)
    @JvmField val flagIcon: ImageView? = mView.findViewById(R.id.flagIcon)
}
