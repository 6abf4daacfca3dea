/*
 * Deletes the signed-in user's account through ApiManager and then clears the session, publishing
 * progress in loading and failures in error. isChannelSettingEnabled reports whether the user's
 * channel setting allows deleting the account after a ban.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiManager
import app.session.UserSession
import app.util.SingleEventLiveData
import com.mingle.twine.TwineApplication
import io.reactivex.disposables.CompositeDisposable

class UserChannelViewModel(application: Application) : AndroidViewModel(application) {

    private val loading : MutableLiveData<Boolean> = MutableLiveData()
    private val error : SingleEventLiveData<Throwable> = SingleEventLiveData()
    private val disposables : CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun loadChannel() {
        val user = UserSession.getInstance().user
        // With no signed-in user, nothing is requested and loading is left untouched.
        if (user != null) {
            // clearSession runs only after the delete completes. A failure in either step reaches
            // error, while success sets error to null, and pending work is disposed in onCleared.
            disposables.add(
                ApiManager.getInstance().deleteAccount(user.id)
                    .doOnSubscribe { loading.value = true }
                    .doFinally { loading.value = false }
                    .doOnError { loading.value = false }
                    .andThen(TwineApplication.getInstance().clearSession())
                    .subscribe({ error.value = null }, error::setValue)
            )
        }
    }

    fun getError(): LiveData<Throwable> = error

    fun getLoading(): LiveData<Boolean> = loading

    fun isChannelSettingEnabled(): Boolean {
        // A missing user or channel setting yields false.
        return UserSession.getInstance().user
            ?.channelSetting
            ?.isAllowToDeleteAccountIfUserHasBeenBanned
            ?: false
    }
}
