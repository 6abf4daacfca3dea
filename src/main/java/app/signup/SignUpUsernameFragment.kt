/*
 * Checks the typed email with the server before sign-up continues. On success it copies the email
 * and password into the hosting SignUpInfoActivity and asks it to show its main fragment. onSubmit
 * does nothing unless the host is SignUpInfoActivity, and the request is disposed at ON_DESTROY,
 * with loading shown from subscription until either callback runs. onViewCreated prefills the
 * email from the activity, so coming back to this step keeps the email entered before.
 */
package app.signup

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import app.api.ApiManager
import app.databinding.ChangePasswordBaseBinding
import app.util.AppUtils
import app.util.DialogUtils
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.onboarding.SignUpInfoActivity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import retrofit2.HttpException

class SignUpUsernameFragment : app.signup.BaseSignUpFragment() {

    private lateinit var binding: app.databinding.ChangePasswordBaseBinding

    public override fun createContentView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        binding = app.databinding.ChangePasswordBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Retry reruns onSubmit; null is passed for the second button, so it has no handler of its
     * own.
     */
    private fun showRetryDialog(context: android.content.Context) {
        DialogUtils.showChoiceDialog(
            context,
            getString(R.string.tw_error),
            getString(R.string.tw_confirm_retry),
            { view -> onRetryClicked(view) },
            null
        )
    }

    override fun onSubmit() {
        val activity = activity
        if (activity is SignUpInfoActivity) {
            
            ApiManager.getInstance()
                .validateEmail(binding.edtEmail.text.toString().trim())
                .doOnSubscribe {
                    showLoading(false)
                }
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)
                    )
                ).subscribe(
                    { attribute ->
                        hideLoading()
                        // Values are taken through getEmailText and getPasswordText rather than
                        // read from the binding here.
                        if (attribute.valid) {
                            // Stores the email and the password before moving to the main
                            // fragment.
                            activity.setEmail(this.getEmailText())
                            activity.setPassword(this.getPasswordText())
                            activity.showMainFragment(true)
                        } else {
                            // A response marking the email invalid gets the same dialog as the
                            // "email_has_already_been_taken" error below.
                            showEmailTaken(activity)
                        }
                    },
                    { throwable ->
                        hideLoading()
                        if (throwable is HttpException) {
                            val error = TwineApplication.getInstance().retrofitHelper.parseError(throwable)
                            // The code is compared ignoring case, so
                            // "EMAIL_HAS_ALREADY_BEEN_TAKEN" also matches. Any other code, a null
                            // parse result or a non-HTTP error leads to the retry dialog.
                            if (error != null && "email_has_already_been_taken".equals(error.code, ignoreCase = true)) {
                                showEmailTaken(activity)
                            } else {
                                showRetryDialog(activity)
                            }
                        } else {
                            showRetryDialog(activity)
                        }
                    }
                )
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupTermsAndPrivacy(binding.tvTermsAndPrivacy)
        prefillFromActivity()
    }

    private fun showEmailTaken(context: android.content.Context) {
        DialogUtils.showMessageDialog(
            context, context.getString(R.string.tw_email_already_taken), null
        )
    }

    private fun onRetryClicked(view: android.view.View) {
        onSubmit()
    }

    /**
     * Fills the field only when the activity holds a non-empty email; otherwise it stays as
     * inflated.
     */
    private fun prefillFromActivity() {
        val activity = activity
        if (activity is SignUpInfoActivity) {
            if (!TextUtils.isEmpty(activity.getEmail())) {
                binding.edtEmail.setText(activity.getEmail())
                // With loginType 2 and an email that AppUtils.isValidEmail accepts after trimming,
                // the email container is hidden. An email that fails the check leaves it visible.
                if (activity.loginType == 2) {
                    if (AppUtils.isValidEmail(binding.edtEmail.text.toString().trim { it <= ' ' })) {
                        binding.emailContainer.visibility = android.view.View.GONE
                    }
                }
            }
        }
    }
}
