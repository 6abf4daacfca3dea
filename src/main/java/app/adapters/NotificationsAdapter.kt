/*
 * Renders notification rows, choosing the avatar, badge icon and title from the subtype of each
 * notification's info. Every row is then styled as read (plain text, white background) or unread
 * (bold text, tinted background). setData replaces the list and rebinds every row. Taps go to the
 * required listener together with the notification at the bound position. The relative time label
 * is computed on a background dispatcher inside a coroutine launched from the row's viewScope.
 */
package app.adapters

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NotificationItemBinding
import app.util.AppUtils
import colors.ColorUtils
import app.util.GlideProvider
import app.util.viewScope
import com.innovate.RussianSocial.R
import com.mingle.twine.models.Notification
import com.mingle.twine.models.Notification.HiInfo
import com.mingle.twine.models.Notification.LikeInfo
import com.mingle.twine.models.Notification.MatchedInfo
import com.mingle.twine.models.Notification.ReceivedMessageInfo
import com.mingle.twine.models.Notification.WhoLikedMeInfo
import com.mingle.twine.models.Notification.WhoViewedMeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationsAdapter(private val listener: OnNotificationClickListener) :
    RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    /**
     * The lazy delegate creates the list on first access.
     */
    private val data: ArrayList<Notification> by lazy { ArrayList() }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<Notification>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Matches with equals and returns the first matching index, or -1 if the notification is
     * absent.
     */
    fun getPosition(notification: Notification) = data.indexOf(notification)

    interface OnNotificationClickListener {
        fun onNotificationClick(v: View, n: Notification)
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = NotificationViewHolder(
        NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(data[position])
        // The lambda captures the position given at bind time and reads data at click time.
        // setData rebinds every row, so a wholesale replacement refreshes the captured positions.
        holder.itemView.setOnClickListener { listener.onNotificationClick(it, data[position]) }
    }

    class NotificationViewHolder(
        val binding: NotificationItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(notification: Notification) {
            // Branches are checked in order and only the first matching type runs.
            when (val info = notification.info) {

                is ReceivedMessageInfo -> {
                    // The sender's avatar is cropped to fill the view. The small holder image
                    // shows while loading and also when the load fails.
                    GlideProvider.with(itemView.context)
                        .load(info.avatarUrl)
                        .placeholder(R.drawable.tw_small_image_holder)
                        .error(R.drawable.tw_small_image_holder)
                        .centerCrop()
                        .into(binding.avatarImage)
                    binding.badgeImage.setImageResource(R.drawable.notification_message)
                    // The string resource gets the sender's name and is parsed as HTML, so the
                    // title can carry formatting.
                    binding.titleText.text = AppUtils.fromHtml(
                        itemView.context.getString(R.string.tw_notifications_message_received, info.senderName)
                    )
                }

                is LikeInfo -> {
                    // No remote image is loaded here. The app icon fills the avatar slot.
                    binding.avatarImage.setImageResource(R.mipmap.tw_app_icon)
                    binding.badgeImage.setImageResource(R.drawable.notification_like)
                    binding.titleText.text = notification.message
                }

                is HiInfo -> {
                    GlideProvider.with(itemView.context)
                        .load(info.avatarUrl)
                        .placeholder(R.drawable.tw_small_image_holder)
                        .error(R.drawable.tw_small_image_holder)
                        .centerCrop()
                        .into(binding.avatarImage)
                    binding.badgeImage.setImageResource(R.drawable.ic_hi_inactive)
                    binding.titleText.text = notification.message
                }

                is WhoLikedMeInfo -> {
                    binding.avatarImage.setImageResource(R.mipmap.tw_app_icon)
                    binding.badgeImage.setImageResource(R.drawable.notification_like)
                    // The count is first formatted by AppUtils.formatBadgeCount and then inserted
                    // into the localized sentence.
                    binding.titleText.text = itemView.context.getString(
                        R.string.tw_notifications_message_people_liked,
                        AppUtils.formatBadgeCount(itemView.context, info.count)
                    )
                }

                is WhoViewedMeInfo -> {
                    binding.avatarImage.setImageResource(R.mipmap.tw_app_icon)
                    binding.badgeImage.setImageResource(R.drawable.notification_viewed_me)
                    binding.titleText.text = itemView.context.getString(
                        R.string.tw_notifications_message_people_viewed,
                        AppUtils.formatBadgeCount(itemView.context, info.count)
                    )
                }

                is MatchedInfo -> {
                    GlideProvider.with(itemView.context)
                        .load(info.avatarUrl)
                        .placeholder(R.drawable.tw_small_image_holder)
                        .error(R.drawable.tw_small_image_holder)
                        .centerCrop()
                        .into(binding.avatarImage)
                    binding.badgeImage.setImageResource(R.drawable.notification_like)
                    binding.titleText.text = notification.message
                }

                else -> if ("media_rejected" == info?.type) {
                    binding.avatarImage.setImageResource(R.mipmap.tw_app_icon)
                    // Resource id 0 leaves the badge ImageView without a drawable.
                    binding.badgeImage.setImageResource(0)
                    binding.titleText.text = notification.message
                }

            }

            // Both styles set the typefaces and background explicitly, because a recycled holder
            // may still carry the other state.
            if (notification.isRead) {
                binding.titleText.typeface = Typeface.DEFAULT
                binding.timeText.typeface = Typeface.DEFAULT
                binding.root.setBackgroundColor(
                    ContextCompat.getColor(binding.root.context, R.color.tw_whitePrimary)
                )
            } else {
                binding.titleText.typeface = Typeface.DEFAULT_BOLD
                binding.timeText.typeface = Typeface.DEFAULT_BOLD
                // Unread rows use the primary colour passed through withAlpha with 0.2f.
                binding.root.setBackgroundColor(
                    ColorUtils.withAlpha(
                        ContextCompat.getColor(binding.root.context, R.color.tw_primaryColor),
                        0.2f
                    )
                )
            }

            // The relative time text is formatted off the main thread, then shown
            binding.root.viewScope.launch(Dispatchers.Main) {
                // notification.time must be epoch milliseconds, because it is compared with
                // System.currentTimeMillis(). With SECOND_IN_MILLIS as the minimum resolution, a
                // notification from 30000 ms ago shows as 30 seconds ago rather than being rounded
                // up to minutes.
                binding.timeText.text = withContext(Dispatchers.Default) {
                    DateUtils.getRelativeTimeSpanString(
                        notification.time,
                        System.currentTimeMillis(),
                        DateUtils.SECOND_IN_MILLIS
                    )
                }
            }
        }
    }
}
