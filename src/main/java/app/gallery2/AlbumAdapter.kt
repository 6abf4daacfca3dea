/*
 * Lists gallery albums from a cursor and marks one as selected with a check icon. A tap moves the
 * selection, redraws the old and new rows, then reports the album and its position to the
 * callback. The selection is only a position index kept by the adapter. It starts at 0, so the
 * first album is checked until another one is tapped.
 */
package app.gallery2

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.innovate.RussianSocial.R
import com.mingle.twine.gallery.entity.Album

class AlbumAdapter(private val albumClickListener: (album: Album, position: Int) -> Unit) :
    RecyclerCursorAdapter<AlbumAdapter.AlbumViewHolder>(null) {

    private var selectedPosition = 0

    /**
     * Both rows are notified so the old one loses its check and the new one gains it. Tapping the
     * already checked row notifies the same position twice and still calls back.
     */
    private fun handleAlbumClick(holder: AlbumViewHolder, album: Album, view: View) {
        val oldPosition = selectedPosition
        selectedPosition = holder.bindingAdapterPosition
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
        albumClickListener(album, selectedPosition)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, cursor: Cursor) {
        // The album is read from the cursor at bind time and captured by the click lambda, so a
        // tap reports the album this row shows.
        val album = Album.fromCursor(cursor)
        holder.itemView.setOnClickListener {
            handleAlbumClick(holder, album, it)
        }

        holder.nameText.text = album.getDisplayName(holder.itemView.context)
        holder.mediaCountText.text = java.lang.String.valueOf(album.count)

        // Load the album cover
        Glide.with(holder.itemView.context)
            .asBitmap()
            .load(album.coverUri)
            .apply(
                RequestOptions().placeholder(R.drawable.ic_gallery)
                    .centerCrop()
            )
            .into(holder.coverImage)
        // The check compares against the holder's current adapter position. After a click, the two
        // notified rows rebind with the check moved.
        val selected = selectedPosition == holder.bindingAdapterPosition
        holder.checkIcon.visibility = if (selected) View.VISIBLE else View.GONE
    }

    override fun getItemViewType(position: Int, cursor: Cursor?): Int {
        // A single row type is used for every album.
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.album_list_item, parent, false)
        return AlbumViewHolder(itemView)
    }

    class AlbumViewHolder : RecyclerView.ViewHolder {
        val coverImage: ImageView
        val nameText: TextView
        val mediaCountText: TextView
        val checkIcon: View

        /**
         * Views are looked up once per holder, and every bind reuses them.
         */
        constructor(itemView: View) : super(itemView) {
            coverImage = itemView.findViewById(R.id.album_cover)
            nameText = itemView.findViewById(R.id.album_name)
            mediaCountText = itemView.findViewById(R.id.album_media_count)
            checkIcon = itemView.findViewById(R.id.iconCheck)
        }
    }
}
