/*
 * Shows a random-reward row inside a swipe layout. The row is styled as read or unread, always
 * carries the app icon and name, and builds its message from the bound reward and the holder's
 * user. One throttled listener serves both the row and its swipe action button. It tells them
 * apart by view and reports an item click or a delete click with the position and the last bound
 * item. The swipe listener and the close at the end of bind keep recycled rows from staying
 * pressed or open.
 */
package app.feed2

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ConversationAdapter
import app.blockedusers.InboxFragment2.RandomRewardItem
import app.databinding.ItemSwipeFeedBinding
import app.util.AppUtils
import app.util.DimenUtils
import app.util.ThrottledClickListener
import com.innovate.RussianSocial.R
import com.mingle.global.widgets.swipelayout.listener.SimpleSwipeSwitchListener
import com.mingle.global.widgets.swipelayout.view.SwipeLayout
import com.mingle.twine.models.User
import app.date.DateParser

class SwipeFeedViewHolder(view: View, val listener: ConversationAdapter.ConversationListener?, private val user: User) : RecyclerView.ViewHolder(view) {
    private val binding = ItemSwipeFeedBinding.bind(view)
    private var wrapper: RandomRewardItem? = null

    init {
        // The badge is hidden once when the holder is created, and bind never shows it.
        binding.badgeView.visibility = View.GONE

        // Opening or closing the end menu clears the pressed state on the content. This way a
        // swipe that began as a touch on the row does not leave it highlighted.
        binding.swipeLayout.setSwipeListener(object : SimpleSwipeSwitchListener() {
            override fun endMenuClosed(layout: SwipeLayout?) {
                super.endMenuClosed(layout)
                binding.contentLayout.isPressed = false
            }

            override fun endMenuOpened(layout: SwipeLayout?) {
                super.endMenuOpened(layout)
                binding.contentLayout.isPressed = false
            }
        })
        // The position check drops clicks on rows that are being removed or not yet laid out.
        val clickListener = object : ThrottledClickListener(300) {
            override fun onThrottledClick(view: View?) {
                if (view == binding.swipeLayout) {
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        listener?.onItemClick(view, bindingAdapterPosition, wrapper)
                    }
                } else if (view == binding.actionButton) {
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        listener?.onDeleteClick(view, bindingAdapterPosition, wrapper)
                    }
                }
            }
        }
        binding.swipeLayout.setOnClickListener(clickListener)
        binding.actionButton.setOnClickListener(clickListener)
    }

    fun bind(wrapper: RandomRewardItem) {
        this.wrapper = wrapper

        val status = wrapper.status2
        // Both branches set the border width, typefaces, message color and indicator, so a
        // recycled row never keeps the other state's look. Only the unread branch sets a border
        // color, which has no visible effect at width 0. The indicator is invisible in both
        // states.
        if (!status.read) {
            binding.avatarImage.setBorderColor(ContextCompat.getColor(itemView.context, R.color.tw_secondaryColor))
            binding.avatarImage.setBorderWidth(DimenUtils.dpToPx(itemView.context, 1f))
            binding.titleText.setTypeface(null, Typeface.BOLD)
            binding.messageText.setTypeface(null, Typeface.BOLD)
            binding.messageText.setTextColor(ContextCompat.getColor(itemView.context, R.color.charm_name_color_unread))
            binding.indicatorView.visibility = View.INVISIBLE
        } else {
            binding.avatarImage.setBorderWidth(0)
            binding.titleText.setTypeface(null, Typeface.NORMAL)
            binding.messageText.setTypeface(null, Typeface.NORMAL)
            binding.messageText.setTextColor(ContextCompat.getColor(itemView.context, R.color.charm_name_color_read))
            binding.indicatorView.visibility = View.INVISIBLE
        }
        binding.avatarImage.setImageResource(R.mipmap.tw_app_icon)
        binding.titleText.setText(itemView.context.getString(R.string.tw_app_name))

        val discountReward = status.discountReward
        val expiredAt = discountReward.expiredAt
        // When parsing yields null, this bind leaves the message text untouched. Otherwise the
        // expiry is reformatted as hour, minute, month name, day and year for the message.
        val date = DateParser.parse(expiredAt, "yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        if (date != null) {
            val min = DateParser.format(date, "HH:mm MMMM dd, yyyy")
            // The string receives, in order, the user's name, the discount percentage, the hours
            // until expiry and the formatted time. It is then rendered as HTML so markup in the
            // resource shows as styling.
            val text = itemView.context.getString(R.string.tw_random_reward_message, user.name, discountReward.discountPercentage, discountReward.expiredInHours, min)
            binding.messageText.text = AppUtils.fromHtml(text)
        }
        // Closes the menu in case this recycled row was left swiped open.
        binding.swipeLayout.smoothCloseMenu()
    }
}
