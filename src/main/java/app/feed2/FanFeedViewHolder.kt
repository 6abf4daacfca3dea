/*
 * Shows one fan-feed row whose name is cut down to its first letter and whose avatar is blurred.
 * Taps on the row go to the conversation listener along with the row's position and the item last
 * passed to bind.
 */
package app.feed2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ConversationAdapter
import app.blockedusers.InboxFragment2.FeedUserItem
import app.databinding.ItemFanFeedBinding
import app.util.BlurTransformation
import app.util.GlideProvider
import app.util.ThrottledClickListener
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.User

class FanFeedViewHolder(view: View, val listener: ConversationAdapter.ConversationListener?, private val user: User) : RecyclerView.ViewHolder(view) {
    private val binding = ItemFanFeedBinding.bind(view)
    private var wrapper: FeedUserItem? = null

    init {
        // Taps are throttled. The position check drops taps on a row that is being removed or is
        // not yet laid out. Until bind has run, the listener receives a null wrapper.
        binding.itemContainer.setOnClickListener(object : ThrottledClickListener(300) {
            override fun onThrottledClick(view: View?) {
                if (view == binding.itemContainer) {
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        listener?.onItemClick(view, bindingAdapterPosition, wrapper)
                    }
                }
            }
        })
    }

    fun bind(wrapper: FeedUserItem) {
        this.wrapper = wrapper
        val feedUser = wrapper.feedUser
        val name = feedUser.name
        // Only the first letter of the name stays visible
        val shortName= if (name.isEmpty()) name else name.replaceRange(1 until feedUser.name.length, "...")
        binding.nameText.text = shortName
        // The placeholder drawable doubles as the error image, so a missing or failing URL still
        // shows the blurred holder picture.
        GlideProvider.with(binding.avatarImage.getContext())
                     .load(feedUser.displayImageUrl)
                     .placeholder(R.drawable.tw_blur_avatar_holder)
                     .error(R.drawable.tw_blur_avatar_holder)
                     .transform(BlurTransformation(TwineApplication.getInstance(), 100))
                     .into(binding.avatarImage)
    }
}
