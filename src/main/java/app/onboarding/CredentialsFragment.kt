/*
 * Sends the typed email and password for the session user through setPassword, with a loading
 * indicator while the request runs. On success it flags that same user object as able to log out,
 * saves it and finishes the host activity; on failure it shows the error.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.api.ApiManager
import app.session.UserSession
import app.signup.BaseSignUpFragment
import com.innovate.RussianSocial.R
import com.mingle.twine.models.User
import com.uber.autodispose.android.lifecycle.autoDispose

/**
 * For an account without its own login (a Google sign-up): sets an email and a password, after
 * which the account can log out and log in with them.
 */
class CredentialsFragment : BaseSignUpFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onSubmit() {
        val user = UserSession.getInstance().user
        ApiManager.getInstance()
            .setPassword(user.id, getEmailText(), getPasswordText())
            .doOnSubscribe { showLoading(false) }
            .doFinally { hideLoading() }
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({ onCredentialsSet(user) }, { throwable -> showError(throwable) })
    }

    private fun onCredentialsSet(user: User) {
        user.isCanLogout = true
        UserSession.getInstance().saveUser(user)
        runWithActivity { it.finish() }
    }
}
