package app.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.analytics.AnalyticsLogger
import app.api.ApiManager
import app.session.UserSession
import app.util.FeedManager
import app.util.SingleEventLiveData

import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.PeopleILikedStatusChangedEvent
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent
import com.mingle.twine.models.response.FeedUserResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class PeopleILikedViewModel(application: Application) : AndroidViewModel(application) {

    private val feeds = MutableLiveData<PeopleILikedFeeds>()
    private val loadingMore = MutableLiveData<Boolean>()
    private val refreshing = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val empty = MutableLiveData<Boolean>()
    /**
     * Emitted as null, so observers react to the emission itself rather than to any value.
     */
    private val resetSignal = SingleEventLiveData<Void>()

    val feedsLiveData: LiveData<PeopleILikedFeeds>
        get() = feeds
    val loadingMoreLiveData: LiveData<Boolean>
        get() = loadingMore
    val refreshingLiveData: LiveData<Boolean>
        get() = refreshing
    val resetSignalLiveData: LiveData<Void>
        get() = resetSignal
    val emptyLiveData: LiveData<Boolean>
        get() = empty
    val loadingLiveData: LiveData<Boolean>
        get() = loading
    private val disposables = CompositeDisposable()
    /**
     * Null until a first page with users arrives; loadMore does nothing while this is null or
     * empty.
     */
    private var nextCursor: String? = null
    private val currentUser: User?
        get() = UserSession.getInstance().user

    /**
     * True only while a loadMore request is in flight, which keeps two page requests from
     * overlapping.
     */
    private val isLoadingMore: Boolean
        get() = loadingMore.value == true

    init {
        // Events are received from construction until onCleared unregisters this instance.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the computation thread in loadMore, after arrangeFeedUsers. It adds the page to
     * FeedManager's stored list and skips empty pages.
     */
    private fun addFeedUsersToSessionManager(response: FeedUserResponse): FeedUserResponse {
        if (!response.feedUsers.isEmpty()) {
            FeedManager.getInstance().addPeopleILiked(response.feedUsers)
        }
        return response
    }

    /**
     * Replaces the page's users with the result of interleaving them with the stored list, then
     * returns the same response object.
     */
    private fun arrangeFeedUsers(response: FeedUserResponse): FeedUserResponse {
        if (!response.feedUsers.isEmpty()) {
            response.feedUsers = FeedUser.interleaveFeedUsers(response.feedUsers, FeedManager.getInstance().peopleILiked)
        }
        return response
    }

    // Loads the first page when forced or when nothing has been loaded yet
    fun refresh(pullToRefresh: Boolean = false) {
        // With no signed-in user, no request is made and no LiveData changes.
        val currentUser = currentUser ?: return
        // A null feeds value means no first page has been loaded yet, so a new observer does not
        // trigger a second fetch.
        if (pullToRefresh || feeds.value == null) {
            AnalyticsLogger.logLoadData("people_i_liked")
            // Clearing the cursor makes the request ask for the first page.
            nextCursor = null
            disposables.add(ApiManager.getInstance().getPeopleILiked(currentUser.getId(), nextCursor)
                    .doOnSubscribe {
                        empty.value = false
                        loading.value = true
                        refreshing.value = pullToRefresh
                    }
                    .observeOn(Schedulers.computation())
                    .map { response1 -> arrangeFeedUsers(response1) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { response, throwable ->
                        loading.value = false
                        // doOnEvent runs on the main thread on both success and error, so the
                        // loading flags are reset before either subscribe callback runs.
                        refreshing.value = false
                    }
                    .subscribe({ response ->
                        val isNotEmpty = !response.feedUsers.isEmpty()
                        if (isNotEmpty) {
                            nextCursor = response.meta.nextCursor
                            // The first page replaces the stored list instead of adding to it. An
                            // empty page clears the list and leaves the cursor null, which stops
                            // loadMore.
                            FeedManager.getInstance().peopleILiked = response.feedUsers
                        } else {
                            FeedManager.getInstance().peopleILiked = ArrayList()
                        }
                        feeds.value = PeopleILikedFeeds(FeedManager.getInstance().peopleILiked, pullToRefresh)
                        // Computed from the stored list after it has been replaced, so an empty
                        // first page sets this to true.
                        empty.value = FeedManager.getInstance().peopleILiked.isNullOrEmpty()
                    }) { throwable -> Timber.e(throwable) })
        }
    }

    fun loadMore() {
        val currentUser = currentUser
        // A missing cursor means there is no next page, or refresh has not yet loaded one.
        if (currentUser == null || nextCursor.isNullOrEmpty() || isLoadingMore) {
            return
        }
        AnalyticsLogger.logLoadData("people_i_liked")
        disposables.add(ApiManager.getInstance().getPeopleILiked(currentUser.getId(), nextCursor)
                .doOnSubscribe { loadingMore.value = true }
                .observeOn(Schedulers.computation())
                .map { arrangeFeedUsers(it) }
                .map { this.addFeedUsersToSessionManager(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { response, throwable -> loadingMore.value = false }
                .subscribe({ response ->
                    if (!response.feedUsers.isEmpty()) {
                        nextCursor = response.meta.nextCursor
                        // If the page comes back empty, the cursor and feeds stay unchanged, so
                        // the next loadMore asks for the same cursor again.
                        feeds.value = PeopleILikedFeeds(FeedManager.getInstance().peopleILiked, false)
                    }
                }) { throwable -> Timber.e(throwable) })
    }

    override fun onCleared() {
        // Clearing the list here ties the stored data to the lifetime of this ViewModel.
        FeedManager.getInstance().clearPeopleILiked()
        disposables.clear()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PowerAccountUpdatedEvent) {
        val currentUser = currentUser ?: return
        // The list is re-published only when the power account is not expired. The reset signal
        // fires before the new feeds value.
        if (!currentUser.isPowerAccountExpired) {
            resetSignal.value = null
            feeds.value = PeopleILikedFeeds(FeedManager.getInstance().peopleILiked, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PeopleILikedStatusChangedEvent) {
        feeds.value = PeopleILikedFeeds(FeedManager.getInstance().peopleILiked, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveFeedUserEvent) {
        // The list is re-published only when the removal reports that it changed something.
        if (FeedManager.getInstance().removePeopleILiked(event.userId)) {
            feeds.value = PeopleILikedFeeds(FeedManager.getInstance().peopleILiked, false)
        }
    }

    /**
     * isRefresh is true only for a first page loaded by pull-to-refresh.
     */
    data class PeopleILikedFeeds(val data: List<FeedUser>, val isRefresh: Boolean)
}
