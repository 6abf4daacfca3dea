/*
 * Loads a daily set of feed users and sends the user's picks from it as likes, exposing loading
 * state, the list and the like outcome through MutableLiveData. The instance registers with the
 * default EventBus when it is created and unregisters in onCleared. While it is registered, a
 * FeedUserFilterChanged event reloads the set. A successful like send saves the ids, updates the
 * shared store and FeedManager, and posts FeedUsersLikedEvent before it reports success.
 */
package app.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.api.UserRepository
import app.dao.store
import app.session.AppPreferences
import app.session.UserSession
import app.util.FeedManager
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.eventbus.FeedUserFilterChanged
import com.mingle.twine.models.eventbus.FeedUsersLikedEvent
import com.uber.autodispose.autoDispose
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import lc.RetryPolicy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.base.BaseViewModel
import retrofit2.HttpException
import timber.log.Timber

class DailyLikesViewModel(application: Application, private val userRepository: UserRepository) :
    BaseViewModel(application) {

    val isLoading = MutableLiveData<Boolean>()
    val feedUsers = MutableLiveData<List<FeedUser>>()
    /**
     * first is true with a null error on success; on failure it is false and carries the
     * throwable.
     */
    val likeResult = MutableLiveData<Pair<Boolean, Throwable?>>()


    init {
        if (EventBus.getDefault().isRegistered(this).not())
            EventBus.getDefault().register(this)
    }

    @SuppressLint("CheckResult")
    fun sendDailySetOfLike(userIds: List<Int>) {

        // Only SocketTimeoutException and HttpException are retried, with maxRetries 3 and a 200
        // ms delay as set through RetryPolicy; other errors go straight to the failure branch.
        userRepository.sendDailySelection(userIds)
            .compose(
                RetryPolicy.retryOn(
                    SocketTimeoutException::class.java,
                    HttpException::class.java
                )
                    .maxRetries(3)
                    .delay(200, TimeUnit.MILLISECONDS)
                    .build()
            )
            .doOnSubscribe { isLoading.value = true }
            .doFinally { isLoading.value = false }
            .autoDispose(this)
            .subscribe({
                // The ids are saved as strings, keyed by the current session user's id.
                AppPreferences.getInstance().saveLikedUserIds(
                    getApplication(),
                    UserSession.getInstance().user.id,
                    userIds.map { it.toString() })

                store.addLikedUserIds(userIds)
                FeedManager.getInstance().applyUsersOnlineStatus(userIds)
                EventBus.getDefault().post(FeedUsersLikedEvent(userIds))
                // likeResult is set last, so observers see success only after the store,
                // FeedManager and EventBus have been updated.
                likeResult.value = Pair(true, null)
            }, { likeResult.value = Pair(false, it) })
    }

    fun getSetOfLikes() {
        userRepository.getDailySetFeedUsers()
            .doOnSubscribe { isLoading.value = true }
            .doOnError { isLoading.value = false }
            .doOnSuccess { isLoading.value = false }
            .autoDispose(this)
            .subscribe(
                {
                    feedUsers.postValue(
                        it
                    )},
                { Timber.e(it) }
            )

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedUserFilterChanged) {
        getSetOfLikes()
    }

    override fun onCleared() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
