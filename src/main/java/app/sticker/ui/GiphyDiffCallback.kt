/*
 * Tells the paged list that two GIFs are the same item when their ids match. It always reports
 * changed contents, so every matched item is rebound after a diff.
 */
package app.sticker.ui

import androidx.recyclerview.widget.DiffUtil
import com.mingle.sticker.models.GiphyData

class GiphyDiffCallback : DiffUtil.ItemCallback<GiphyData>() {
    override fun areItemsTheSame(oldItem: GiphyData, newItem: GiphyData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: GiphyData, newItem: GiphyData): Boolean {
        return false
    }
}
