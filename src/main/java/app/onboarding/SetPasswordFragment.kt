/*
 * Chooses between two requests by whether a token argument is present: a reset with the token, or
 * a password change for the session user with no email. Both run with a loading indicator, and on
 * success the host activity shows a toast and closes, opening the login screen first only after a
 * reset.
 */
package app.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import app.api.ApiManager
import app.session.UserSession
import app.signup.BaseSignUpFragment
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.onboarding.LoginActivity
import com.uber.autodispose.android.lifecycle.autoDispose

/**
 * New password and its confirmation. With the token of a reset link (argument "token") the
 * password is reset and the user goes on to log in with it; without one (opened from Settings)
 * the signed-in user's password is changed.
 */
class SetPasswordFragment : BaseSignUpFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_set_password, container, false)
    }

    override fun onSubmit() {
        val token = arguments?.getString("token")
        val request = if (token != null) {
            ApiManager.getInstance().resetPassword(token, getPasswordText())
        } else {
            // ignoreElement drops setPassword's value so this branch completes without one, like
            // the reset branch, and one subscribe fits both.
            ApiManager.getInstance().setPassword(UserSession.getInstance().user.id, null, getPasswordText()).ignoreElement()
        }
        request.doOnSubscribe { showLoading(false) }
            .doFinally { hideLoading() }
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({ onPasswordSet(token != null) }, { throwable -> showError(throwable) })
    }

    private fun onPasswordSet(reset: Boolean) {
        runWithActivity {
            Toast.makeText(it, R.string.tw_password_changed, Toast.LENGTH_LONG).show()
            if (reset) {
                startActivity(Intent(it, LoginActivity::class.java))
            }
            it.finish()
        }
    }
}
