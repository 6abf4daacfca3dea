/*
 * Works on plain inflated views, not data binding. onViewCreated wires the button and starts the
 * reward request, and showReward handles the result. The request is tied to the view lifecycle, so
 * it is disposed at ON_DESTROY and never touches a destroyed view. Rewards are merged into the
 * session user, which is saved and announced through DiscountRewardEvent before the screen reads
 * the user's random reward back.
 */
package blockedusers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.api.ApiManager
import app.date.DateParser
import app.dialog.RandomOfferExpiredDialogFragment
import app.session.UserSession
import app.util.AppUtils
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.poweraccount.PowerAccountActivity
import com.mingle.twine.models.DiscountReward
import com.mingle.twine.models.eventbus.DiscountRewardEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.EventBus

/**
 * The random reward screen's content, under the name RandomRewardActivity gives it: asks the server
 * for the user's random reward, keeps it on the user and shows its Power Account discount with a
 * way to the offer; a reward that is gone or expired shows the expired-offer dialog instead.
 */
class BlockedUsersFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_random_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.useRewardButton).setOnClickListener {
            // The tracking name is null when the fragment was not created through newInstance.
            startActivity(PowerAccountActivity.createIntent(requireContext(), arguments?.getString(KEY_TRACKING_SCREEN_NAME)))
        }
        ApiManager.getInstance().checkRandomReward()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ rewards -> showReward(view, rewards) }, { error -> AppUtils.showHttpError(context, error) })
    }

    private fun showReward(view: View, rewards: List<DiscountReward>) {
        // With no session user nothing is stored or posted, and the screen keeps its inflated
        // layout.
        val user = UserSession.getInstance().user2 ?: return
        rewards.forEach { user.addDiscount(it) }
        UserSession.getInstance().saveUser(user)
        EventBus.getDefault().post(DiscountRewardEvent())
        // Read from the user after merging, so an empty list can still show a reward stored
        // earlier.
        val reward = user.randomRewardDiscount
        if (reward == null || !reward.isUsable) {
            view.findViewById<View>(R.id.useRewardButton).visibility = View.GONE
            RandomOfferExpiredDialogFragment().show(childFragmentManager, RandomOfferExpiredDialogFragment::class.java.name)
            return
        }
        // Parses the timestamp with its zone offset and keeps only hours and minutes for the
        // message.
        val expiry = DateParser.format(DateParser.parse(reward.expiredAt, "yyyy-MM-dd'T'HH:mm:ssZZZZZ"), "HH:mm")
        // The argument order must match the placeholders of tw_random_reward_message.
        view.findViewById<TextView>(R.id.rewardText).text = getString(R.string.tw_random_reward_message,
            user.name, reward.discountPercentage, reward.expiredInHours, expiry)
    }

    companion object {
        private const val KEY_TRACKING_SCREEN_NAME = "KEY_TRACKING_SCREEN_NAME"

        /**
         * Lets Java callers write BlockedUsersFragment.newInstance without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(trackingScreenName: String?): BlockedUsersFragment {
            val fragment = BlockedUsersFragment()
            fragment.arguments = Bundle().apply { putString(KEY_TRACKING_SCREEN_NAME, trackingScreenName) }
            return fragment
        }
    }
}
