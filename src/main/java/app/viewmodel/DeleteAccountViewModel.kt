/*
 * Holds an editable copy of the session user and its settings for the account-deletion screen, and
 * shows loading, results and errors to the UI through LiveData. Network calls go through
 * ApiManager or UserRepository, and each subscription is added to one CompositeDisposable that
 * onCleared clears. The secondary constructor sets the repository, takes the copy, seeds the flags
 * and registers with EventBus. onCleared unregisters it. EventBus handlers and syncUserData pull
 * values from UserSession's user2 into the copy, and checkSettingsChanged compares the two.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiManager
import app.api.UserRepository
import app.session.UserSession
import app.util.SingleEventLiveData
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.CanLogoutChangedEvent
import com.mingle.twine.models.eventbus.UserSetttingUpdatedEvent
import com.mingle.twine.models.requests.Base
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("TooManyFunctions")
class DeleteAccountViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set true when a request subscribes and false when it ends, so one flag covers all four
     * network calls.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _logoutError = SingleEventLiveData<Throwable?>()
    val logoutError: LiveData<Throwable?> get() = _logoutError

    private val _settingsError = SingleEventLiveData<Throwable?>()
    val settingsError: LiveData<Throwable?> get() = _settingsError

    /**
     * True only while the copy's rating flag differs from the session's, so the UI knows there is
     * something to save. saveSettings resets it on success.
     */
    private val _settingUpdated = MutableLiveData<Boolean>()
    val settingUpdated: LiveData<Boolean> get() = _settingUpdated

    private val _googleLinked = MutableLiveData<Boolean>()
    val googleLinked: LiveData<Boolean> get() = _googleLinked

    private val _deleteResult = SingleEventLiveData<DeleteAccountResult>()
    val deleteResult: LiveData<DeleteAccountResult> get() = _deleteResult

    private val _unlinkError = SingleEventLiveData<Throwable?>()
    val unlinkError: LiveData<Throwable?> get() = _unlinkError

    private val _canLogout = MutableLiveData<Boolean>()
    val canLogout: LiveData<Boolean> get() = _canLogout

    /**
     * Every subscription made here is added so that onCleared can drop any request still in
     * flight.
     */
    private val disposables = CompositeDisposable()

    private lateinit var userRepository: UserRepository

    /**
     * Working copy that setOpenRating edits. The session's user2 keeps the last saved state until
     * saveSettings succeeds.
     */
    private var user: User? = null


    /**
     * This constructor is the only place that assigns userRepository and registers with EventBus,
     * and saveSettings needs the repository.
     */
    @Suppress("LateinitUsage")
    constructor(application: Application, userRepository: UserRepository) : this(application) {

        this.userRepository = userRepository

        user = userRepository.copyUserWithSettings()

        user?.let {
            // A null or empty google_user_id counts as not linked. If the copy is null,
            // googleLinked keeps no value.
            _googleLinked.value = ! it.google_user_id.isNullOrEmpty()
        }

        _settingUpdated.value = false

        _canLogout.value = canLogoutNow()

        // Registration happens after the LiveData fields are seeded, so an early event cannot read
        // half-set state. onCleared balances it.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        disposables.clear()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Does nothing if the session has no user2. openRating is not used by the request and is only
     * carried back in the result for the observer.
     */
    fun deleteAccount(openRating: Boolean) {
        UserSession.getInstance().user2?.let { user ->
            disposables.add(ApiManager.getInstance()
                    .deleteAccount(user.id)
                    .doOnSubscribe {
                        _loading.value = true
                    }
                    .doFinally {
                        _loading.value = false
                    }
                    .doOnError {
                        _loading.value = false
                    }
                    .observeOn(TwineApplication.getInstance().scheduler)
                    .subscribe(
                            {
                                // The same result type covers success and failure. On success
                                // throwable stays null.
                                _deleteResult.value = DeleteAccountResult(openRating)
                            },
                            { throwable ->
                                _deleteResult.value = DeleteAccountResult(openRating, throwable)
                            }
                    ))
        }
    }

    fun unlinkGoogle() {
        user?.let {
            // Base builds the common request fields from the application, and account_id is added
            // to them.
            val requestMap = Base(getApplication()).toMap()
            requestMap["account_id"] = it.google_user_id
            disposables.add(ApiManager.getInstance()
                    .disconnectGoogle(requestMap)
                    .doOnSubscribe {
                        _loading.value = true
                    }
                    .doOnEvent { _, _ ->
                        _loading.value = false
                    }
                    .subscribe(
                            { user ->
                                UserSession.getInstance().user2?.let { u ->
                                    u.google_user_id = null
                                    // A null response user counts as not able to log out. The
                                    // session user and the working copy both get the same value.
                                    u.isCanLogout = user?.isCanLogout ?: false
                                }

                                this.user?.let { u ->
                                    u.google_user_id = null
                                }

                                this.user?.isCanLogout = user?.isCanLogout ?: false

                                _googleLinked.value = false

                                // Reads from the session user just updated above, so the value
                                // reflects the response.
                                _canLogout.value = canLogoutNow()
                            },
                            {
                                _settingsError.value = it
                            }
                    ))
        }
    }

    /**
     * Ends by setting unlinkError: null on success, the throwable on failure.
     */
    fun logout() {
        UserSession.getInstance().user2?.let {
            disposables.add(ApiManager.getInstance()
                    .logout()
                    .doOnSubscribe {
                        _loading.value = true
                    }
                    .doFinally {
                        _loading.value = false
                    }
                    .doOnError {
                        _loading.value = false
                    }
                    .observeOn(TwineApplication.getInstance().scheduler)
                    .subscribe(
                            {
                                _unlinkError.value = null
                            },
                            { throwable ->
                                _unlinkError.value = throwable
                            }
                    ))
        }
    }

    fun syncUserData() {

        // The two-element list destructures into session user and working copy. Nothing changes
        // unless both exist.
        listOf(UserSession.getInstance().user2, user).let { (u1, u2) ->
            if (u1 != null && u2 != null) {
                u2.name = u1.name
                u2.google_user_id = u1.google_user_id

                // Based on the session's id, which was just copied into the copy, so this matches
                // isGoogleLinked().
                _googleLinked.value = ! u1.google_user_id.isNullOrEmpty()
            }
        }
    }

    /**
     * Only changes the copy. The session setting stays as it is until saveSettings succeeds.
     */
    fun setOpenRating(enabled: Boolean) {
        user?.userSetting?.let {
            it.isRatingOpen = enabled
        }

        checkSettingsChanged()
    }

    fun saveSettings() {
        // Sends a copy of the settings, so later edits to the working copy do not reach the
        // request. Nothing happens if the user or its setting is null.
        user?.userSetting?.copy()?.let { userSetting ->
            disposables.add(userRepository
                    .updateUserSetting(userSetting)
                    .doOnSubscribe {
                        _loading.value = true
                    }
                    .doOnEach {
                        // doOnEach runs for every signal, including an error, so loading is
                        // cleared on either outcome.
                        _loading.value = false
                    }
                    .subscribe(
                            {
                                // On success logoutError is set to null and settingUpdated to
                                // false.
                                _logoutError.value = null
                                _settingUpdated.value = false
                            },
                            {
                                _logoutError.value = it
                            }
                    )
            )
        }
    }

    /**
     * Reads user2 in the session, not the working copy. No session user means false.
     */
    fun canLogoutNow(): Boolean {
        return UserSession.getInstance().user2?.isCanLogout ?: false
    }


    fun isRatingOpen(): Boolean {
        return user?.userSetting?.isRatingOpen ?: false
    }

    fun isGoogleLinked(): Boolean {
        return ! user?.google_user_id.isNullOrEmpty()
    }

    /**
     * Runs on the main thread, so the LiveData can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CanLogoutChangedEvent) {
        _canLogout.value = canLogoutNow()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetttingUpdatedEvent) {
        // Copies five fields from the session setting into the copy, overwriting any unsaved edits
        // to them.
        listOf(UserSession.getInstance().user2?.userSetting, user?.userSetting)
                .let { (userSetting, tempUserSetting) ->
                    if (userSetting != null && tempUserSetting != null) {
                        tempUserSetting.isRatingOpen = userSetting.isRatingOpen
                        tempUserSetting.hideProfile = userSetting.hideProfile
                        tempUserSetting.emailAlerts = userSetting.emailAlerts
                        tempUserSetting.pushAlerts = userSetting.pushAlerts
                        tempUserSetting.smsAlerts = userSetting.smsAlerts
                    }
                }
    }

    /**
     * Only isRatingOpen is compared. For example, session false and copy set to true gives true,
     * and setting the copy back to false gives false again. If either setting is missing, the
     * result is false.
     */
    private fun checkSettingsChanged() {
        listOf(UserSession.getInstance().user2?.userSetting, user?.userSetting)
                .let { (userSetting, tempUserSetting) ->
                    if (userSetting != null && tempUserSetting != null) {
                        _settingUpdated.value = tempUserSetting.isRatingOpen != userSetting.isRatingOpen
                    } else {
                        _settingUpdated.value = false
                    }
                }
    }

    /**
     * A null throwable means the delete succeeded.
     */
    data class DeleteAccountResult(val openRating: Boolean, val throwable: Throwable? = null)
}
