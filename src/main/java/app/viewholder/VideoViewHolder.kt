/*
 * Adds a thumbnail, a play icon and an optional player view to the shared card fields.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.exoplayer2.ui.StyledPlayerView
import com.innovate.RussianSocial.R

class VideoViewHolder(inflater: LayoutInflater, parent: ViewGroup, layout: Int): BaseViewHolder(inflater, parent, layout) {

    @JvmField val thumbnail: ImageView = root.findViewById(R.id.thumbnail)
    @JvmField val imgPlay: ImageView = root.findViewById(R.id.imgPlay)
    /**
     * The player view is nullable so that layouts without an inline player still construct.
     * Thumbnail and imgPlay are required.
     */
    @JvmField val videoPlayer: StyledPlayerView? = root.findViewById(R.id.videoPlayer)
}
