/*
 * Fills the container with a ForgotPasswordFragment stored under the literal tag "javaClass".
 */
package com.mingle.twine.activities.onboarding

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.innovate.RussianSocial.R
import app.databinding.ContainerBinding
import app.signup.ForgotPasswordFragment
import app.startup.BaseStartupActivity

class LoginActivity : BaseStartupActivity() {
    private lateinit var binding: ContainerBinding

    private fun showFragment() {
        // Looking up the tag lets a restored instance be shown rather than adding a second one; if
        // the tag is absent or holds another fragment type, a new ForgotPasswordFragment is added.
        val fragmentByTag = supportFragmentManager.findFragmentByTag("javaClass")
        val fragment = if (fragmentByTag is ForgotPasswordFragment) fragmentByTag else null
        if (fragment == null) supportFragmentManager.beginTransaction().add(R.id.container, ForgotPasswordFragment(), "javaClass").commit()
        else supportFragmentManager.beginTransaction().show(fragment).commit()
    }

    override fun setupContent(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        showFragment()
    }
}
