/*
 * Adds a voice message row's player and its optional flag icon to the views that all message rows
 * share.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.innovate.RussianSocial.R
import com.mingle.twine.views.customviews.audioplayerview.AudioPlayerView

/**
 * A voice message row and its player.
 */
class AudioMessageBinding(layoutInflater: LayoutInflater, parent: ViewGroup, layout: Int)
    : FlashBaseViewHolder(layoutInflater, parent, layout) {

    /**
     * Required: a layout without this id fails with NullPointerException during construction.
     */
    @JvmField val audioPlayerView: AudioPlayerView = mView.findViewById(R.id.audioPlayerView)
    @JvmField val flagIcon: ImageView? = mView.findViewById(R.id.flagIcon)
}
