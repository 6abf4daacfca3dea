/*
 * Adds an optional feed image to the shared card fields. It stays null when the layout has no such
 * view.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.innovate.RussianSocial.R

class FeedViewHolder(inflater: LayoutInflater, parent: ViewGroup, layout: Int): BaseViewHolder(inflater, parent, layout) {

    @JvmField val imgFeed: ImageView? = root.findViewById(R.id.imgFeed)
}
