/*
 * Keeps an editable user object whose notification switches the screen toggles, tells observers
 * whether those switches now differ from the session user's settings, and sends them to the
 * repository on save. Each setter changes the edited object and then recomputes the changed flag.
 * saveSettings publishes a saving flag for the length of the request and reports the result
 * through errorData. Only the two-argument constructor sets userRepository and the edited user, so
 * saveSettings relies on that constructor having been used.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.UserRepository
import app.session.UserSession
import app.util.SingleEventLiveData
import com.mingle.twine.models.User
import io.reactivex.disposables.CompositeDisposable

class NotificationSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val _settingsChangedData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set to null after a successful save and to the throwable after a failed one.
     */
    private val _errorData: SingleEventLiveData<Throwable?> = SingleEventLiveData()
    private val _savingData: MutableLiveData<Boolean> = MutableLiveData()

    private lateinit var userRepository: UserRepository

    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Object returned by copyUserWithSettings: the setters edit it and computeSettingsChanged
     * compares it against the session user. When it is null, every getter reads false and every
     * setter changes nothing.
     */
    private var user: User? = null

    val settingsChangedData: LiveData<Boolean>
        get() = _settingsChangedData

    val errorData: LiveData<Throwable?>
        get() = _errorData

    val savingData: LiveData<Boolean>
        get() = _savingData

    constructor(application: Application, userRepository: UserRepository) : this(application) {
        this.userRepository = userRepository
        // Read once here, so later changes in the repository are not picked up by this view model.
        this.user = userRepository.copyUserWithSettings()
    }

    val isEmailNotifications: Boolean
        get() = user?.userSetting?.emailNotifications ?: false

    val isSmsNotifications: Boolean
        get() = user?.userSetting?.smsNotifications ?: false

    val isMatchNotifications: Boolean
        get() = user?.userSetting?.matchNotifications ?: false

    val isMessageNotifications: Boolean
        get() = user?.userSetting?.messageNotifications ?: false

    fun setMatchNotifications(matchNotifications: Boolean) {
        user?.userSetting?.let { setting ->
            setting.matchNotifications = matchNotifications
        }
        // Runs even when no setting could be written, so settingsChangedData is refreshed on every
        // toggle.
        computeSettingsChanged()
    }

    fun setMessageNotifications(messageNotifications: Boolean) {
        user?.userSetting?.let { setting ->
            setting.messageNotifications = messageNotifications
        }
        computeSettingsChanged()
    }

    fun saveSettings() {
        // Without settings no request is made and none of the LiveData values change.
        val userSetting = user?.userSetting ?: return
        val disposable = userRepository.updateUserSetting(userSetting)
            .doOnSubscribe { _savingData.setValue(true) }
            .doOnEach { _savingData.setValue(false) }
            .subscribe({
                _errorData.setValue(null)
            }) { throwable ->
                _errorData.setValue(throwable)
            }
        // Held so that onCleared can drop a request that is still pending.
        disposables.add(disposable)
    }

    private fun computeSettingsChanged() {
        val currentSessionUser = UserSession.getInstance().user2?.userSetting
        val newUserSetting = user?.userSetting
        // With either side missing, the settings are reported as unchanged.
        if (currentSessionUser == null || newUserSetting == null) {
            _settingsChangedData.setValue(false)
            return
        }
        // Compares against the session user, not the previous toggle state: if the session has
        // email on and the user turns it off, the result is true, and turning it back on gives
        // false again.
        val isUserSettingChanged = currentSessionUser.emailNotifications != newUserSetting.emailNotifications ||
                currentSessionUser.matchNotifications != newUserSetting.matchNotifications ||
                currentSessionUser.messageNotifications != newUserSetting.messageNotifications ||
                currentSessionUser.smsNotifications != newUserSetting.smsNotifications
        _settingsChangedData.setValue(isUserSettingChanged)
    }

    fun setEmailNotifications(emailNotifications: Boolean) {
        user?.userSetting?.let { setting ->
            setting.emailNotifications = emailNotifications
        }
        computeSettingsChanged()
    }

    fun setSmsNotifications(smsNotifications: Boolean) {
        user?.userSetting?.let { setting ->
            setting.smsNotifications = smsNotifications
        }
        computeSettingsChanged()
    }

    override fun onCleared() {
        disposables.clear()
    }
}
