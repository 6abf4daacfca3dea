/*
 * Opens the password screen that fits the current session. showInitialScreen picks
 * SetPasswordFragment or CredentialsFragment based on the current user. Each show method reuses a
 * fragment found by tag or adds a new one to the container. The reset fragment gets the launching
 * intent's token through its arguments.
 */
package com.mingle.twine.activities.onboarding.password

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.databinding.ResetPasswordBinding
import app.onboarding.CredentialsFragment
import app.onboarding.SetPasswordFragment
import app.session.UserSession
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.TwineBaseActivity

class ResetPasswordActivity : TwineBaseActivity() {

    private lateinit var binding: ResetPasswordBinding

    override fun setupContent(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password)
        showInitialScreen()
    }

    /**
     * With no user, or a user whose isCanLogout is true, the reset form is shown. Only a logged-in
     * user with isCanLogout false gets CredentialsFragment.
     */
    private fun showInitialScreen() {
        val user = UserSession.getInstance().user
        if (user != null) {
            if (user.isCanLogout) {
                showResetFragment()
            } else {
                showAlternateFragment()
            }
        } else {
            showResetFragment()
        }
    }

    fun showResetFragment() {
        // Both fragments use the same tag, "javaClass". If the other type holds that tag, the cast
        // gives null and a new SetPasswordFragment is added.
        var setPasswordFragment = supportFragmentManager.findFragmentByTag(
                "javaClass") as? SetPasswordFragment
        if (setPasswordFragment == null) {
            setPasswordFragment = SetPasswordFragment()
            setPasswordFragment.arguments = createArguments()
            supportFragmentManager.beginTransaction()
                .add(R.id.container, setPasswordFragment, "javaClass").commit()
        } else {
            supportFragmentManager.beginTransaction().show(setPasswordFragment).commit()
        }
    }

    fun showAlternateFragment() {
        var fragment = supportFragmentManager.findFragmentByTag("javaClass")
                as? CredentialsFragment
        if (fragment == null) {
            fragment = CredentialsFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, "javaClass").commit()
        } else {
            supportFragmentManager.beginTransaction().show(fragment).commit()
        }
    }

    private fun createArguments(): Bundle {
        val args = Bundle()
        // If the intent has no token extra, the argument is stored as null.
        args.putString(KEY_TOKEN, intent.getStringExtra(KEY_TOKEN))
        return args
    }

    companion object {
        private const val KEY_TOKEN = "token"
    }
}
