/*
 * Signs a user in with the email and password typed into the form, then either sends a banned
 * account to BannedActivity or saves session details to preferences and hands the user to the
 * hosting BaseStartupActivity. onSubmit builds the login stream, clears every Room table once a
 * user is emitted, and ties the subscription to the fragment lifecycle so it is disposed at
 * ON_DESTROY. The stream's two callbacks lead to handleLoginSuccess and handleError. Failures show
 * either a message dialog or a retry dialog whose retry button calls onSubmit again, and the
 * underlined link opens ForgotPasswordActivity.
 */
package app.signup

import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.api.ApiManager
import app.databinding.ForgotPasswordBinding
import app.session.AppPreferences2
import app.session.UserSession
import app.startup.BaseStartupActivity
import app.util.DeviceIdStore
import app.util.DialogUtils
import app.util.ThrottledClickListener
import app.util2.Logger
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.onboarding.BannedActivity
import com.mingle.twine.activities.onboarding.password.ForgotPasswordActivity
import com.mingle.twine.models.User
import com.mingle.twine.room.TwineRoomDatabase
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import retrofit2.HttpException

class ForgotPasswordFragment : BaseSignUpFragment() {

    private lateinit var binding: ForgotPasswordBinding

    /**
     * The when acts only on the forgot-password text, so a click from any other view does nothing.
     */
    private val forgotClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            when(view) {
                binding.tvForgotPassword -> openForgotPassword()
            }
        }
    }

    /**
     * Mapping step applied to each emitted user: it wipes all Room tables and passes the same user
     * on unchanged. Local data is therefore cleared only when the login call emits a user, and
     * before the success callback runs.
     */
    private object ClearDatabaseAction : (User) -> User {
        override fun invoke(user: User): User {
            TwineRoomDatabase.getInstance(TwineApplication.getInstance()).clearAllTables()
            return user
        }
    }

    override fun createContentView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        binding = ForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The fields are read at call time, so a retry resends whatever is typed now; the email is
     * trimmed but the password is sent as is. Loading shows on subscribe and is hidden in both
     * callbacks before the result is handled.
     */
    override fun onSubmit() {
        val loginObservable = ApiManager.getInstance()
            .loginWithEmail(binding.edtEmail.text.toString().trim(), binding.edtPassword.text.toString())
            .doOnSubscribe {
                showLoading(false)
            }
            .map(ClearDatabaseAction)
            .`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)
            )
        )
        loginObservable.subscribe(
            { user ->
                hideLoading()
                handleLoginSuccess(user)
            },
            { throwable ->
                hideLoading()
                handleError(throwable)
            }
        )
    }

    /**
     * Picks the feedback from the parsed server error code. "account_is_not_found" shows the
     * server's message and "under_maintenance" shows nothing here. Any other code, an unparsable
     * body or a non-HTTP failure shows the retry dialog.
     */
    private fun handleError(throwable: Throwable) {
        if (throwable is HttpException) {
            val error = TwineApplication.getInstance().retrofitHelper.parseError(throwable)
            if (error != null && "account_is_not_found" == error.code) {
                showErrorMessage(error.message)
            } else if (error == null || "under_maintenance" != error.code) {
                showRetryError()
            }
        } else {
            showRetryError()
        }
    }

    private fun handleLoginSuccess(user: User?) {
        val activity = activity
        // Nothing happens when the user is null or the host is not a BaseStartupActivity.
        if (user != null && activity is BaseStartupActivity) {
            // A banned user is stored in the session and sent to BannedActivity, and the startup
            // activity is finished; credentials and preferences are not saved on this path.
            if (user.isBanned) {
                UserSession.getInstance().setUser(user)
                BannedActivity.start(activity)
                activity.finish()
            } else {
                DeviceIdStore.saveCredentials(
                    TwineApplication.getInstance().applicationContext,
                    AppPreferences2.getInstance().getDeviceId(TwineApplication.getInstance()),
                    user.authToken
                )
                // ageRange is read as "min,max", so "18,35" saves 18 and 35. "18," leaves one part
                // once trailing empties are dropped, so it is skipped. "a,35" throws
                // NumberFormatException, which is logged, and the stored ages stay unchanged.
                if (user.channelSetting != null && user.channelSetting.ageRange != null && !TextUtils.isEmpty(user.channelSetting.ageRange)) {
                    val ageRange = user.channelSetting.ageRange.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (ageRange.size == 2) {
                        try {
                            val min = ageRange[0].toInt()
                            val max = ageRange[1].toInt()
                            AppPreferences2.getInstance().setMinAge(TwineApplication.getInstance(), min)
                            AppPreferences2.getInstance().setMaxAge(TwineApplication.getInstance(), max)
                        } catch (e: Exception) {
                            Logger.d(e)
                        }
                    }
                }
                if (!TextUtils.isEmpty(user.countryCode)) {
                    AppPreferences2.getInstance()
                        .setCountryCode(TwineApplication.getInstance().applicationContext, user.countryCode)
                }
                if (!TextUtils.isEmpty(user.location)) {
                    AppPreferences2.getInstance()
                        .setLocationName(TwineApplication.getInstance().applicationContext, user.location)
                }
                // Reached only by non-banned users, after the preferences above are written.
                activity.onUserLoaded(user)
            }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The underline spans the whole forgot-password text, from 0 to its full length.
        val content = SpannableString(getString(R.string.tw_forgot_password))
        content.setSpan(
            UnderlineSpan(), 0, content.length, 0
        )
        binding.tvForgotPassword.text = content
        this.setupTermsAndPrivacy(binding.tvTermsAndPrivacy)
        binding.tvForgotPassword.setOnClickListener(forgotClickListener)
    }

    /**
     * Retry just reruns onSubmit with the current field contents; the view is unused.
     */
    private fun onRetryClicked(view: android.view.View) {
        onSubmit()
    }

    /**
     * Cancel in the retry dialog closes the host activity.
     */
    private fun onCancelClicked(activity: FragmentActivity, view: android.view.View) {
        activity.finish()
    }

    private fun openForgotPassword() {
        runWithActivity {
            val intent = android.content.Intent(it, ForgotPasswordActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Silent when the server sent no message or the fragment is detached.
     */
    private fun showErrorMessage(message: String?) {
        if (message != null && activity != null) {
            DialogUtils.showMessageDialog(activity, message, null)
        }
    }

    /**
     * Needs an attached activity; otherwise no dialog is shown.
     */
    private fun showRetryError() {
        val activity = activity
        if (activity != null) {
            DialogUtils.showChoiceDialog(
                activity,
                activity.getString(R.string.tw_error),
                activity.getString(R.string.tw_confirm_retry),
                { view -> onRetryClicked(view) },
                View.OnClickListener { view -> onCancelClicked(activity, view) }
            )
        }
    }
}
