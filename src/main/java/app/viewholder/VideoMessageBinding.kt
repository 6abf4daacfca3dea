package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.innovate.RussianSocial.R

/**
 * A video message row: its thumbnail with the blur cover, the cover's toggle and the flag.
 */
class VideoMessageBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : MediaMessageBinding(layoutInflater, parent, layout) {

    @JvmField val blurOverlay: ImageView? = mView.findViewById(R.id.blurOverlay)
    @JvmField val ivVisibility: ImageView? = mView.findViewById(R.id.ivVisibility)
    @JvmField val flagIcon: ImageView? = mView.findViewById(R.id.flagIcon)
}
