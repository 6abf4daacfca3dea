/*
 * Hosts a BlockedUsersFragment below a toolbar that shows an up arrow and no title, and passes it
 * an optional tracking screen name taken from the launch intent. Callers build that intent with
 * createIntent, which stores the name under a private key that setupContent reads back. After
 * recreation, the fragment restored under its class-name tag is reused; otherwise a new one is
 * added to layoutContent.
 */
package com.mingle.twine.activities.inbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import blockedusers.BlockedUsersFragment
import databinding.ActivityRandomRewardBinding
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.TwineBaseActivity

class RandomRewardActivity : TwineBaseActivity() {
    lateinit var binding: ActivityRandomRewardBinding
    private var trackingScreenName: String? = null
    /**
     * supportActionBar only reflects the toolbar after setSupportActionBar, so the display options
     * are applied after that call.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        val bar = supportActionBar
        bar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_random_reward)
        // A missing extra yields null, and null is then passed on to
        // BlockedUsersFragment.newInstance.
        trackingScreenName = intent.extras?.getString(KEY_TRACKING_SCREEN_NAME)
        setupToolbar()
        var fragment: Fragment? = null
        // The tag lookup runs only when state is being restored, because on a first launch the
        // fragment manager holds nothing to reuse.
        if (savedInstanceState != null) {
            val fm = supportFragmentManager
            fragment = fm.findFragmentByTag(BlockedUsersFragment::class.java.simpleName)
            // Anything under the tag that is not a BlockedUsersFragment is ignored, and a fresh
            // fragment is added next to it.
            if (fragment !is BlockedUsersFragment) {
                fragment = null
            }
        }
        if (fragment == null) {
            fragment = BlockedUsersFragment.newInstance(trackingScreenName)
            val fm = supportFragmentManager
            fm.beginTransaction()
                    .add(R.id.layoutContent,
                            fragment, BlockedUsersFragment::class.java.simpleName).commit()
        }
    }

    companion object {
        private const val KEY_TRACKING_SCREEN_NAME = "KEY_TRACKING_SCREEN_NAME"
        private val factory = IntentFactory()
        @JvmStatic
        fun createIntent(context: Context?, trackingScreenName: String?): Intent {
            return factory.createIntent(context, trackingScreenName)
        }
    }

    private class IntentFactory {
        fun createIntent(context: Context?, trackingScreenName: String?): Intent {
            val intent = Intent(context, RandomRewardActivity::class.java)
            intent.putExtra(KEY_TRACKING_SCREEN_NAME, trackingScreenName)
            return intent
        }
    }
}
