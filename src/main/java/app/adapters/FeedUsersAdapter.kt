/*
 * Shows feed users as avatar images loaded through the Glide request manager passed in, and
 * reports taps to an optional listener. setUsers replaces the whole backing list and redraws every
 * row. Each view holder looks up the adapter's current list when it is clicked, so the listener
 * receives the user at that moment's position.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NewfaceItemBinding
import com.bumptech.glide.RequestManager
import com.innovate.RussianSocial.R
import com.mingle.twine.models.FeedUser

class FeedUsersAdapter(private val requestManager: RequestManager) :
    RecyclerView.Adapter<FeedUsersAdapter.UserViewHolder>() {

    /**
     * The only way to set this is setOnUserClickListener. While it is null, taps are ignored.
     */
    var listener: OnUserClickListener? = null
        private set
    private val users = ArrayList<FeedUser>()

    interface OnUserClickListener {
        fun onUserClick(view: View, user: FeedUser)
    }

    fun setOnUserClickListener(listener: OnUserClickListener?) {
        this.listener = listener
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears every row.
     */
    fun setUsers(users: List<FeedUser>?) {
        if (users != null) {
            this.users.clear()
            this.users.addAll(users)
            notifyDataSetChanged()
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until itemCount.
     */
    fun getUser(position: Int): FeedUser {
        return users[position]
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(viewHolder: UserViewHolder, i: Int) {
        viewHolder.bind(users[i])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): UserViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_newface_item, viewGroup, false)
        return UserViewHolder(view)
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: NewfaceItemBinding

        fun bind(user: FeedUser) {
            // A recycled holder starts a new request into the same ImageView, so Glide replaces
            // the earlier load for that view. The placeholder shows until the image arrives.
            requestManager.load(user.primaryMediaUrl)
                .centerCrop()
                .placeholder(R.drawable.tw_image_holder)
                .into(binding.avatarImage)
        }

        init {
            binding = NewfaceItemBinding.bind(itemView)
            // The click listener is attached once per holder, and the position is resolved at
            // click time. NO_POSITION happens while the item is being removed or before layout, so
            // those taps are dropped.
            itemView.setOnClickListener { view: View ->
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    if (listener != null) {
                        listener!!.onUserClick(view, users[bindingAdapterPosition])
                    }
                }
            }
        }
    }
}
