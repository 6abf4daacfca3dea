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

}
