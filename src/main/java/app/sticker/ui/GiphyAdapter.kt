/*
 * Shows paged GIF results in rows of fixed height, each GIF widened to keep its aspect ratio and
 * covered by a progress bar until its load ends. Items come from a paged list diffed by
 * GiphyDiffCallback. The click listener and progress tint are set once per holder in
 * onCreateViewHolder. onBindViewHolder starts the load, and GiphyImageLoadListener hides the
 * progress bar on success or failure. Taps pass the item at the holder's current position to
 * giphyItemClick, whose returned value is not used here.
 */
package app.sticker.ui

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.mingle.sticker.models.GiphyData
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.RequestListener
import androidx.paging.PagedListAdapter
import com.bumptech.glide.ListPreloader.PreloadSizeProvider
import app.res.ColorRes
import app.res.IconRes
import r9.LayoutIds

class GiphyAdapter constructor(
    private val preloadSizeProvider: PreloadSizeProvider<GiphyData>,
    private val requestBuilder: RequestBuilder<Drawable?>,
    private val giphyItemClick: (giphyData: GiphyData) -> Int
) : PagedListAdapter<GiphyData, GiphyViewHolder>(GiphyDiffCallback()) {

    private fun handleItemClick(holder: GiphyViewHolder, view: View) {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            // The item can be null while its page is not loaded yet, in which case the tap is
            // ignored.
            val giphyData: GiphyData = getItem(holder.bindingAdapterPosition) ?: return
            giphyItemClick(giphyData)
        }
    }

    override fun onBindViewHolder(holder: GiphyViewHolder, position: Int) {
        // A null item is a slot whose page is not loaded yet, and its row is left unbound.
        val data = getItem(position) ?: return
        // Rows whose data has no fixed-width image are neither resized nor loaded.
        data.images?.fixedWidth?.let { image ->
            val layoutParams: ViewGroup.LayoutParams = holder.gifImage.layoutParams
            // Keep the GIF's aspect ratio at the row's fixed height
            layoutParams.width =
                layoutParams.height * image.width / image.height
            // With a 200 px row and a 480x270 GIF, the width is 200 * 480 / 270, about 355 px.
            // Multiplying before dividing keeps the precision. Setting the params back makes the
            // view lay out again.
            holder.gifImage.layoutParams = layoutParams
            holder.progressBar.visibility = View.VISIBLE
            // Disk caching is off, and a local placeholder GIF shows as the thumbnail until the
            // full image arrives. clearOnDetach clears the request when the view is detached.
            Glide.with(holder.gifImage.context)
                .load(image.url)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                )
                .thumbnail(Glide.with(holder.gifImage.context).load(IconRes.gifPlaceholder))
                .listener(GiphyImageLoadListener(holder))
                .into(holder.gifImage)
                .clearOnDetach()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiphyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.giphyItem, parent, false)
        val gifHolder = GiphyViewHolder(view)
        // The listener is set once here rather than in bind. It reads the position at tap time, so
        // it stays correct after the row moves.
        gifHolder.gifImage.setOnClickListener {
            handleItemClick(gifHolder, it)
        }
        // From Android Q the blend-mode filter is used, and older versions use the PorterDuff
        // overload. In both cases SRC_IN paints the spinner's shape in the progress color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            gifHolder.progressBar.indeterminateDrawable
                .colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(
                    parent.context,
                    ColorRes.progressColor
                ), BlendModeCompat.SRC_IN
            )
        } else {
            gifHolder.progressBar.indeterminateDrawable
                .setColorFilter(
                    ContextCompat.getColor(parent.context, ColorRes.progressColor),
                    PorterDuff.Mode.SRC_IN
                )
        }
        return gifHolder
    }

    /**
     * Hides the row's progress bar when its load ends either way. Both callbacks return false, so
     * Glide still puts the resource or error drawable on the target itself.
     */
    class GiphyImageLoadListener(private val holder: GiphyViewHolder) : RequestListener<Drawable?> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            holder.progressBar.visibility = View.GONE
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            holder.progressBar.visibility = View.GONE
            return false
        }
    }

}
