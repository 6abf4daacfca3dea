/*
 * Fetches the session user's record through the repository and reports progress and failure to the
 * UI as LiveData events. refreshCurrentUser reads the user from the UserSession singleton and
 * subscribes to the repository call. It keeps that subscription in a CompositeDisposable, which
 * onCleared clears. The subscriber drops the fetched value, so only loading and error events reach
 * observers.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.api.UserRepository
import app.session.UserSession
import app.util.SingleEventLiveData
import com.mingle.twine.models.User
import io.reactivex.disposables.CompositeDisposable

/**
 * # fetch current user details
 * # updates UI state (loading, error)
 */
class CurrentUserViewModel(application: Application) : AndroidViewModel(application) {
    private val errorEvents = SingleEventLiveData<Throwable>()
    fun getErrorEventsLiveData(): LiveData<Throwable> {
        return errorEvents
    }

    private val loadingEvents = SingleEventLiveData<Boolean>()
    val loadingEventsLiveData: LiveData<Boolean>
        get() = loadingEvents
    private val currentUser: User?
        get() = UserSession.getInstance().user

    private val disposables = CompositeDisposable()
    /**
     * Assigned only by the two-argument constructor, which must be the one used before
     * refreshCurrentUser runs.
     */
    private lateinit var userRepository: UserRepository
    var pageIndex: Int = 0

    constructor(application: Application, userRepository: UserRepository):this(application) {
        this.userRepository = userRepository
    }

    fun refreshCurrentUser() {
        // With no session user there is no request and no loading event.
        val user = currentUser ?: return

        // doFinally clears the loading flag on success, on error or on disposal alike.
        val fetchUser = userRepository.fetchUser(user.id, false)
            .doOnSubscribe { loadingEvents.value = true }
            .doFinally { loadingEvents.value = false }

        disposables.add(
            fetchUser.subscribe({ }
            ) { t: Throwable ->
                errorEvents.value = t
            })
    }

    override fun onCleared() {
        disposables.clear()
    }
}
