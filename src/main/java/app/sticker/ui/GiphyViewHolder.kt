/*
 * Holds the GIF image view and its progress bar, each looked up by id once when the holder is
 * created. The adapter's binds and click handlers then reuse them.
 */
package app.sticker.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.innovate.RussianSocial.R

class GiphyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val gifImage: ImageView
    val progressBar: ProgressBar

    init {
        gifImage = itemView.findViewById(R.id.gifImage)
        progressBar = itemView.findViewById(R.id.progress_bar)
    }
}
