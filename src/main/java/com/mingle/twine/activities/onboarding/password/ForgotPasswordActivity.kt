/*
 * Shows the resend-email screen: setupContent sets the layout and then calls addFragment, which
 * places one ResendEmailFragment in the container.
 */
package com.mingle.twine.activities.onboarding.password

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.databinding.FrameBaseBinding
import app.onboarding.ResendEmailFragment
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.TwineBaseActivity

class ForgotPasswordActivity : TwineBaseActivity() {

    private lateinit var binding: FrameBaseBinding

    override fun setupContent(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password)
        addFragment()
    }

    private fun addFragment() {
        // The fragment is looked up by tag so that, after the activity is recreated, the restored
        // instance is shown instead of a duplicate being added. The tag is the literal string
        // "javaClass".
        var fragment = supportFragmentManager.findFragmentByTag("javaClass")
                as? ResendEmailFragment
        if (fragment == null) {
            fragment = ResendEmailFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, "javaClass").commit()
        } else {
            supportFragmentManager.beginTransaction().show(fragment).commit()
        }
    }
}
