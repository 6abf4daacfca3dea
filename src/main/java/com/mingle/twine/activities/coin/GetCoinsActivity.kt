/*
 * Shows the out-of-coins dialog as the screen's only content and ends the activity when that
 * dialog is destroyed, so closing the dialog closes the screen. The caller's tracking screen name
 * travels in the intent extras and is passed on to the dialog.
 */
package com.mingle.twine.activities.coin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.dialog.OutOfCoinDialog
import com.mingle.twine.activities.TwineBaseActivity

/**
 * The coins screen: the coin packages of the out-of-coins dialog, opened from a screen that wants
 * the user to buy coins. The screen closes with the dialog.
 */
class GetCoinsActivity : TwineBaseActivity() {
    override fun setupContent(savedInstanceState: Bundle?) {
        // Registered with recursive set to false, so only fragments owned directly by this
        // activity's manager are reported. A destroy during a configuration change is ignored,
        // because the dialog is then recreated rather than closed.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is OutOfCoinDialog && !isChangingConfigurations) {
                    finish()
                }
            }
        }, false)
        // After a recreation the FragmentManager restores the dialog itself, so showing it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            OutOfCoinDialog.newInstance(intent.getStringExtra(KEY_TRACKING_SCREEN_NAME) ?: "")
                .show(supportFragmentManager, OutOfCoinDialog::class.java.name)
        }
    }

    override fun isAdEnabled(): Boolean {
        return false
    }

    companion object {
        private const val KEY_TRACKING_SCREEN_NAME = "KEY_TRACKING_SCREEN_NAME"

        @JvmStatic
        fun createIntent(context: Context?, trackingScreenName: String?): Intent {
            val intent = Intent(context, GetCoinsActivity::class.java)
            intent.putExtra(KEY_TRACKING_SCREEN_NAME, trackingScreenName)
            return intent
        }
    }
}
