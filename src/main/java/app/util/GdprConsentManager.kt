/*
 * Runs the startup consent flow: it asks the User Messaging Platform for consent info and shows
 * its consent form when needed. Otherwise it falls back to the app's own server GDPR status and
 * GDPR information. checkConsent must be called first, since it sets the lateinit callbacks and
 * the weak activity reference that each later step reads. If that activity is gone, a step ends
 * without doing anything. All state lives in this one object, so a new checkConsent call replaces
 * the state of an earlier one.
 */
package app.util

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import app.util2.Logger
import app.session.AppPreferences
import app.session.AppPreferences2
import app.session.UserSession
import app.startup.BaseStartupActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.GDPRInformation
import com.mingle.twine.models.requests.Base
import com.mingle.twine.models.response.GDPRStatus
import com.uber.autodispose.android.lifecycle.autoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Calendar

object GdprConsentManager {
    /**
     * Held weakly so the singleton does not keep a finished activity alive; each step reads it
     * through get() and does nothing when it is null.
     */
    private var activityRef: WeakReference<BaseStartupActivity>? = null
    private var consentInfo: ConsentInformation? = null
    /**
     * Set to true only when the form is shown, so the reload after dismissal can tell a consent
     * just given from an older one.
     */
    private var consentFormPending = false

    /**
     * Both callbacks are lateinit, so reading either before checkConsent has run throws
     * UninitializedPropertyAccessException; clearReferences does not reset them.
     */
    private lateinit var onUserConsented: () -> Unit
    private lateinit var loadGDPRConsentForm: () -> Unit

    @JvmStatic
    fun checkConsent(activity: BaseStartupActivity, onUserConsented: () -> Unit, loadGDPRConsentForm: () -> Unit) {
        activityRef = WeakReference(activity)
        this.onUserConsented = onUserConsented
        this.loadGDPRConsentForm = loadGDPRConsentForm
        consentFormPending = false
        // Set tag for under age of consent. Here false means users are not under age
        // of consent.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        // The result arrives through the two lambdas: success goes to onConsentInfoUpdated, and a
        // failure still moves the flow on through onConsentInfoError.
        consentInfo = UserMessagingPlatform.getConsentInformation(activity).apply {
            requestConsentInfoUpdate(
                activity, params, { onConsentInfoUpdated() }, { onConsentInfoError(it) }
            )
        }
    }

    private fun onConsentInfoUpdated() {
        // A null consentInfo counts as no form available and goes straight to the app's own check.
        if (consentInfo?.isConsentFormAvailable == true) {
            loadAndShowConsentForm()
        } else {
            handleConsented()
        }
    }

    /**
     * A failed request does not block startup: the error is reported and the flow goes on as if no
     * form were needed.
     */
    private fun onConsentInfoError(error: FormError) {
        reportTCFError(error)
        handleConsented()
        Logger.log("${error.message} | errorCode: ${error.errorCode}")
    }

    /**
     * Called only at the end of a finished path; after it, any step that needs the activity does
     * nothing.
     */
    private fun clearReferences() {
        activityRef = null
        consentInfo = null
    }

    private fun handleConsented() {
        consentFormPending = false
        activityRef?.get()?.apply {
            // A stored local acceptance skips the server call; otherwise the server answer
            // decides, through GdprStatusHandler.
            if (!AppPreferences2.getInstance().isAcceptGdpr(this)) {
                fetchGdprStatus()
            } else {
                onUserConsented()
                clearReferences()
            }
        }
    }

    /**
     * Reached only when the server reports GDPR as required and not accepted; the result goes to
     * GdprInfoHandler and errors go to a retry dialog.
     */
    private fun fetchGdprInformation() {
        activityRef?.get()?.apply {
            (application as TwineApplication).retrofitHelper
                    .twineApi
                    .getGDPRInformation(Base(this).toMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this, Lifecycle.Event.ON_DESTROY)
                    .subscribe(GdprInfoHandler, GdprInfoErrorHandler(this))
        }
    }

    private fun loadAndShowConsentForm() {
        activityRef?.get()?.also { activity ->
            UserMessagingPlatform.loadConsentForm(
                    activity, { consentForm ->
                onConsentFormLoaded(activity, consentForm)
            },
                    {
                        onConsentFormError(it)
                    }
            )
        }
    }

    private fun onConsentFormLoaded(activity: BaseStartupActivity, consentForm: ConsentForm) {
        // Any status other than REQUIRED or OBTAINED, including a null consentInfo, falls back to
        // handleConsented.
        when (consentInfo?.consentStatus) {
            ConsentInformation.ConsentStatus.REQUIRED -> showConsentForm(activity, consentForm)
            ConsentInformation.ConsentStatus.OBTAINED -> {
                val user = UserSession.getInstance().user
                // True here means the form was just shown and dismissed, so the new consent gets
                // an expiry one year ahead: a form shown on day 0 is reused until day 365.
                if (consentFormPending) {
                    val newExpires = Calendar.getInstance()
                    newExpires.add(Calendar.YEAR, 1)
                    AppPreferences.getInstance().setTcfStringUpdateTime(activity, user.id, newExpires.timeInMillis)
                    onUserConsented()
                    clearReferences()
                } else {
                    val tcf = AppPreferences.getInstance().getTcfString(activity)
                    val lastTime = DateUtils2.daysSince(user.createdAt)
                    val expires: Long = AppPreferences.getInstance()
                            .getTcfStringUpdateTime(activity, user.id)
                    // Renewal is forced only for accounts older than 180 days whose stored expiry
                    // is missing or past. An account 200 days old with expiry 0 sees the form
                    // again, while one 100 days old does not, whatever its expiry. An empty stored
                    // TCF string shows the form at any age.
                    val hasExpired = lastTime > 180 && (expires <= 0
                            || expires < Calendar.getInstance().timeInMillis)
                    if (tcf.isNullOrEmpty() || hasExpired) {
                        // Resets the stored consent status before the form is shown again.
                        consentInfo?.reset()
                        showConsentForm(activity, consentForm)
                    } else {
                        onUserConsented()
                        clearReferences()
                    }
                }
            }
            else -> handleConsented()
        }
    }

    private fun onConsentFormError(error: FormError) {
        reportTCFError(error)
        handleConsented()
        Logger.log("${error.message} | errorCode: ${error.errorCode}")
    }

    /**
     * The subscription is disposed at ON_DESTROY, so neither handler runs after the activity is
     * destroyed.
     */
    private fun fetchGdprStatus() {
        activityRef?.get()?.apply {
            (application as TwineApplication).retrofitHelper
                    .twineApi
                    .getGDPRStatus(Base(this).toMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this, Lifecycle.Event.ON_DESTROY)
                    .subscribe(GdprStatusHandler(this), GdprStatusErrorHandler(this))
        }

    }

    private fun showConsentForm(activity: BaseStartupActivity, consentForm: ConsentForm) {
        // Set before show so the reload after dismissal takes the pending branch.
        consentFormPending = true
        consentForm.show(activity) { onFormDismissed(it) }
    }

    /**
     * The error argument is ignored. The form is reloaded so onConsentFormLoaded reads the status
     * again: OBTAINED ends the flow and REQUIRED shows the form again.
     */
    private fun onFormDismissed(error: FormError?) {
        // Consent has been gathered.
        loadAndShowConsentForm()
    }

    private object GdprInfoHandler : (GDPRInformation?) -> Unit {
        override fun invoke(response: GDPRInformation?) {
            handleInformation(response)
        }

        private fun handleInformation(response: GDPRInformation?) {
            // A null response or empty content calls neither callback, so the flow stops here.
            if (response != null && !TextUtils.isEmpty(response.content)) {
                TwineApplication.getInstance().gdprInfo = response
                loadGDPRConsentForm()
            }
        }
    }

    private class GdprStatusHandler(private val activity: BaseStartupActivity) : (GDPRStatus) -> Unit {
        override fun invoke(response: GDPRStatus) {
            handleStatus(response)
        }


        private fun handleStatus(response: GDPRStatus) {
            // When GDPR is required, setEnableAds gets the acceptance flag; when it is not
            // required, the flow ends without changing that setting.
            if (response.isRequired) {
                AppPreferences2.getInstance().setEnableAds(activity.applicationContext, response.isAccepted)
                if (response.isAccepted) {
                    onUserConsented()
                    clearReferences()
                } else {
                    fetchGdprInformation()
                }
            } else {
                onUserConsented()
                clearReferences()
            }
        }
    }

    private class GdprInfoErrorHandler(private val activity: BaseStartupActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // Each retry repeats fetchGdprInformation, which subscribes again with new handlers.
            DialogUtils.showOptionsDialog(activity, null,
                    activity.getString(R.string.tw_unknown_server_error),
                    activity.getString(R.string.tw_retry), false, false,
                    { onRetryInfoClicked(it) }, null)
        }

        private fun onRetryInfoClicked(view: View) {
            fetchGdprInformation()
        }
    }

    private class GdprStatusErrorHandler(private val activity: BaseStartupActivity) : (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            // Each retry repeats fetchGdprStatus, which subscribes again with new handlers.
            DialogUtils.showOptionsDialog(activity, null, activity.getString(R.string.tw_unknown_server_error),
                    activity.getString(R.string.tw_retry), false, false,
                    { onRetryStatusClicked(it) }, null)
        }

        private fun onRetryStatusClicked(view: View) {
            fetchGdprStatus()
        }
    }


    private fun reportTCFError(error: FormError) {
        val message = error.message
        // Codes outside the four named constants are reported as UNKNOWN.
        val errorCode: String = when (error.errorCode) {
            FormError.ErrorCode.INTERNAL_ERROR -> "INTERNAL_ERROR"
            FormError.ErrorCode.INTERNET_ERROR -> "INTERNET_ERROR"
            FormError.ErrorCode.INVALID_OPERATION -> "INVALID_OPERATION"
            FormError.ErrorCode.TIME_OUT -> "TIME_OUT"
            else -> "UNKNOWN"
        }
        // Recorded as a non-fatal exception, so the message and code reach Crashlytics without
        // crashing the app.
        FirebaseCrashlytics.getInstance().recordException(Exception("TCF error with message: $message, Error code: $errorCode"))
    }
}
