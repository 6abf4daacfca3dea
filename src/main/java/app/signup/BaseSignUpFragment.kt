/*
 * Runs a sign-up form with email, password and confirm-password fields, checking each field a
 * short pause after the user stops typing and enabling Save only when every present field passes.
 * Each text watcher clears the interaction flag and reschedules its check on the main-thread
 * handler. The check marks the field's error, sets the flag again and recomputes Save. A Save
 * click calls the subclass's onSubmit only while the flag is set, so pending checks block
 * submission. The class also builds a terms-and-privacy line with two tappable titles and shows
 * parsed network errors in a dialog.
 */
package app.signup

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.settings.PrivacyPolicyActivity
import com.mingle.twine.activities.settings.TermConditionsActivity
import app.base.BaseFragment
import app.util.AppUtils
import app.util.DialogUtils
import app.util.DimenUtils
import app.util.ThrottledClickListener
import app.text.TypefaceSpan
import java.util.Locale

abstract class BaseSignUpFragment : BaseFragment() {

    /**
     * Bound to the main looper, so the delayed checks run on the UI thread and can touch views
     * directly.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var backArrowView: View? = null
    private var cancelButton: View? = null
    private var saveButton: View? = null
    private var emailInput: EditText? = null
    private var passwordInput: EditText? = null
    private var confirmPasswordInput: EditText? = null
    private var emailLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null
    private var passwordLayout: TextInputLayout? = null
    private var errorIcon: View? = null

    private var parentView: View? = null
    private var backgroundView: View? = null

    private var emailFormatError: String? = null
    private var passwordError: String? = null
    private var passwordLengthError: String? = null
    private var passwordEmailError: String? = null
    private var passwordMismatchError: String? = null

    /**
     * Cleared on every edit and set again when a delayed check runs, so a Save click between a
     * keystroke and its check is ignored.
     */
    private var userInteracted = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parentView = view.findViewById(R.id.parentView)
        backgroundView = view.findViewById(R.id.ivBackground)
        // Sizes the background to the full screen width and to the screen height minus the status
        // bar.
        val backgroundParams = backgroundView?.layoutParams
        backgroundParams?.let { params ->
            params.width = DimenUtils.getScreenWidth(TwineApplication.getInstance())
            params.height = DimenUtils.getScreenHeight(TwineApplication.getInstance()) - DimenUtils.getStatusBarHeight(TwineApplication.getInstance())
            backgroundView?.layoutParams = params
        }
        emailFormatError = resources.getString(R.string.tw_feedback_validate_email_invalid_format)
        passwordError = resources.getString(R.string.tw_password_error)
        passwordLengthError = resources.getString(R.string.tw_password_atleast_error)
        passwordEmailError = resources.getString(R.string.tw_password_related_email_error)
        passwordMismatchError = resources.getString(R.string.tw_password_not_match)
        backArrowView = view.findViewById(R.id.ivBackArrow)
        cancelButton = view.findViewById(R.id.btnCancel)
        saveButton = view.findViewById(R.id.btnSave)
        emailInput = view.findViewById(R.id.etEmail)
        passwordInput = view.findViewById(R.id.etPassword)
        confirmPasswordInput = view.findViewById(R.id.etConfirmPassword)
        errorIcon = view.findViewById(R.id.ivError)
        emailLayout = view.findViewById(R.id.textLayoutEmail)
        passwordLayout = view.findViewById(R.id.textLayoutPassword)
        confirmPasswordLayout = view.findViewById(R.id.textLayoutConfirmPassword)
        backArrowView?.setOnClickListener(clickListener)
        cancelButton?.setOnClickListener(clickListener)
        saveButton?.setOnClickListener(clickListener)
        // Save starts at half opacity, though it is not disabled here; until a check has run, the
        // interaction flag alone blocks submission.
        saveButton?.alpha = 0.5f
        emailInput?.addTextChangedListener(emailWatcher)
        passwordInput?.addTextChangedListener(passwordWatcher)
        confirmPasswordInput?.addTextChangedListener(confirmPasswordWatcher)
    }

    private val clickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            when (view) {
                // Back and Cancel both close the host activity without saving.
                backArrowView, cancelButton -> withActivity { it.finish() }
                saveButton -> {
                    if (hasUserInteracted()) {
                        onSubmit()
                    }
                }
            }
        }
    }

    abstract fun onSubmit()

    private val confirmPasswordWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Debounce: each change cancels the pending check and reposts it, so typing three
            // characters 200 ms apart leads to one check 600 ms after the last.
            userInteracted = false
            mainHandler.removeCallbacks(confirmPasswordCheckTask)
            mainHandler.postDelayed(confirmPasswordCheckTask, 600)
        }
    }

    private val passwordWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            userInteracted = false
            mainHandler.removeCallbacks(passwordCheckTask)
            mainHandler.postDelayed(passwordCheckTask, 600)
        }
    }

    private val emailWatcher = object : TextWatcher {
        // Uses afterTextChanged where the password watchers use onTextChanged; both fire once per
        // edit, so the debounce behaves the same.
        override fun afterTextChanged(s: Editable?) {
            userInteracted = false
            mainHandler.removeCallbacks(emailCheckTask)
            mainHandler.postDelayed(emailCheckTask, 600)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private val emailCheckTask = Runnable {
        userInteracted = true
        // Sets or clears the email error, then recomputes Save from the whole form, not just this
        // field.
        if (isEmailValid()) {
            setEmailError(false, null)
        } else {
            setEmailError(true, emailFormatError)
        }
        setSaveEnabled(isFormValid())
    }

    private val passwordCheckTask = Runnable {
        userInteracted = true
        // A null result means the password passed every rule; otherwise the returned text is shown
        // as the field error.
        val error = getPasswordValidationError()
        if (error == null) {
            setPasswordError(false, null)
        } else {
            setPasswordError(true, error)
        }
        // Length of the confirmation text, or 0 when the field is absent or empty.
        val confirmLength = if (confirmPasswordInput == null || confirmPasswordInput?.text == null) 0 else confirmPasswordInput?.text?.length ?: 0
        // Re-check the confirmation once something has been typed into it
        if (confirmLength > 0) {
            // Clears the flag before the synchronous confirm check, which sets it again. The
            // mismatch state then follows the new password at once instead of waiting for another
            // edit in the confirmation field.
            userInteracted = false
            confirmPasswordCheckTask.run()
        }
        setSaveEnabled(isFormValid())
    }

    private val confirmPasswordCheckTask = Runnable {
        userInteracted = true
        // Runs on the raw texts, so two empty fields count as matching.
        if (passwordsMatch()) {
            setConfirmPasswordError(false, null)
        } else {
            setConfirmPasswordError(true, passwordMismatchError)
        }
        setSaveEnabled(isFormValid())
    }

    private fun setSaveEnabled(enabled: Boolean) {
        saveButton?.isEnabled = enabled
        // Keeps the look in step with the enabled state: full opacity when enabled, half when not.
        saveButton?.alpha = if (enabled) 1f else 0.5f
    }

    private fun setConfirmPasswordError(errorEnabled: Boolean, message: String?) {
        confirmPasswordLayout?.isErrorEnabled = errorEnabled
        confirmPasswordLayout?.error = message
    }

    private fun setPasswordError(errorEnabled: Boolean, message: String?) {
        passwordLayout?.isErrorEnabled = errorEnabled
        passwordLayout?.error = message
    }

    open fun setEmailError(errorEnabled: Boolean, message: String?) {
        emailLayout?.isErrorEnabled = errorEnabled
        emailLayout?.error = message
        // Only the email error also toggles the separate error icon.
        errorIcon?.visibility = if (errorEnabled) View.VISIBLE else View.GONE
    }

    open fun setupTermsAndPrivacy(tvTermsAndPrivacy: TextView) {
        val spannable = SpannableStringBuilder(getString(R.string.tw_sign_up_terms_privacy))
        // Scans backwards: the last '%' becomes the privacy position and the next '%' before it
        // the terms position. The text must hold at least two '%' characters.
        var index = spannable.length - 1
        var termEndIndex = -1
        var privacyEndIndex = -1
        // Scan from the end for the two '%' placeholders
        while (termEndIndex < index) {
            if (privacyEndIndex == -1 && spannable[index] == '%') {
                privacyEndIndex = index
                index--
                continue
            } else if (spannable[index] == '%') {
                termEndIndex = index
                break
            }
            index--
        }
        // Styling and click spans go on the single '%' character before it is replaced. The
        // inclusive flags are meant to carry them onto the inserted titles.
        spannable.setSpan(UnderlineSpan(), termEndIndex, termEndIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(TypefaceSpan(Typeface.DEFAULT_BOLD), termEndIndex, termEndIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                startActivity(intent)
            }
        }, termEndIndex, termEndIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Colours the links with the view's current text colour so they keep the surrounding
        // colour.
        spannable.setSpan(ForegroundColorSpan(tvTermsAndPrivacy.currentTextColor), termEndIndex, termEndIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        spannable.setSpan(UnderlineSpan(), privacyEndIndex, privacyEndIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(TypefaceSpan(Typeface.DEFAULT_BOLD), privacyEndIndex, privacyEndIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireActivity(), TermConditionsActivity::class.java)
                startActivity(intent)
            }
        }, privacyEndIndex, privacyEndIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(tvTermsAndPrivacy.currentTextColor), privacyEndIndex, privacyEndIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        val policyPrivacyTitle = getString(R.string.tw_policy_privacy_title)
        // Each placeholder is two characters starting at its '%'.
        spannable.replace(termEndIndex, termEndIndex + 2, policyPrivacyTitle)
        // The second placeholder has shifted by the length difference of the first replacement
        spannable.replace(
            privacyEndIndex + policyPrivacyTitle.length - 2,
            privacyEndIndex + policyPrivacyTitle.length,
            getString(R.string.tw_policy_term_conditions)
        )
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tvTermsAndPrivacy.movementMethod = LinkMovementMethod.getInstance()
        tvTermsAndPrivacy.text = spannable
    }

    /**
     * A field whose layout is missing from the view is skipped, so subclasses without a confirm
     * field can still validate.
     */
    private fun isFormValid(): Boolean {
        if (emailLayout != null && !isEmailValid()) {
            return false
        }
        if (passwordLayout != null && getPasswordValidationError() != null) {
            return false
        }
        return confirmPasswordLayout == null || passwordsMatch()
    }

    fun getEmailText(): String? {
        // Trimmed, unlike the text that isEmailValid checks.
        return emailInput?.text?.toString()?.trim()
    }

    fun getPasswordText(): String? {
        return passwordInput?.text?.toString()
    }

    /**
     * False when the email field is absent.
     */
    open fun isEmailValid(): Boolean {
        return emailInput?.text?.toString()?.let { AppUtils.isValidEmail(it) } ?: false
    }

    /**
     * Rules are checked in order and the first failure wins. Under 8 characters gives
     * passwordError. Missing a letter or a digit gives passwordLengthError. Containing the email,
     * compared in lower case, gives passwordEmailError. For example, "abcdefg1" passes the first
     * two rules.
     */
    open fun getPasswordValidationError(): String? {
        val email = getEmailText()
        val password = getPasswordText()
        val passwordLength = if (password == null) 0 else password.length
        if (password == null || passwordLength < 8) {
            return passwordError
        }
        if (!AppUtils.containsLetter(password) || !AppUtils.containsDigit(password)) {
            return passwordLengthError
        }
        // The email rule applies only when the email itself is valid, so a half-typed address
        // never triggers it.
        return if (email != null && isEmailValid() && password
                .lowercase(Locale.ROOT)
                .contains(email.lowercase(Locale.ROOT), false)
        ) {
            passwordEmailError
        } else null
    }

    open fun passwordsMatch(): Boolean {
        // If both fields are absent, both sides are null and compare equal.
        return passwordInput?.text?.toString() == confirmPasswordInput?.text?.toString()
    }

    fun hasUserInteracted(): Boolean {
        return userInteracted
    }

    fun setUserInteracted(userInteracted: Boolean) {
        this.userInteracted = userInteracted
    }

    fun getBackArrowView(): View? {
        return backArrowView
    }

    fun getCancelButton(): View? {
        return cancelButton
    }

    fun getSaveButton(): View? {
        return saveButton
    }

    /**
     * Exposed so subclasses can post their own work on the same main-thread handler that runs the
     * field checks.
     */
    fun getMainHandler(): Handler {
        return mainHandler
    }

    open fun showError(throwable: Throwable?) {
        // A dialog appears only when the parsed error has a non-empty message; otherwise the
        // failure is not shown.
        val baseError = TwineApplication.getInstance().getRetrofitHelper().parseError(throwable)
        if (baseError != null && !TextUtils.isEmpty(baseError.getMessage())) {
            DialogUtils.showMessageDialog(activity, baseError.getMessage(), null)
        }
    }

    companion object

}
