/*
 * Requests a password reset for the typed email, showing loading while it runs and hiding it
 * however it ends. Success shows a confirmation dialog and leaves the screen open; a failure shows
 * the error.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.api.ApiManager
import app.signup.BaseSignUpFragment
import app.util.DialogUtils
import com.innovate.RussianSocial.R
import com.uber.autodispose.android.lifecycle.autoDispose

/**
 * Forgot password: sends the reset link to the email typed in; the link opens the app's reset
 * screen with its token.
 */
class ResendEmailFragment : BaseSignUpFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_resend_email, container, false)
    }

    override fun onSubmit() {
        ApiManager.getInstance()
            .forgotPassword(getEmailText())
            .doOnSubscribe { showLoading(false) }
            .doFinally { hideLoading() }
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({ showEmailSent() }, { throwable -> showError(throwable) })
    }

    private fun showEmailSent() {
        DialogUtils.showMessageDialog(activity, getString(R.string.tw_reset_password_email_sent), null)
    }
}
