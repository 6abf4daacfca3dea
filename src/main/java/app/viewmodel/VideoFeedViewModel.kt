/*
 * Holds the state of a paged video feed screen and exposes it as LiveData. loadVideos fetches a
 * page through ApiManager, appends it to or replaces the list held in videoState, and advances
 * page; busy stops a second non-refresh load from starting while one is in flight. EventBus
 * handlers, registered in init and unregistered in onCleared, patch the list in place, show or
 * hide the feed, update the credits text or fire a retry signal. A gender preference change only
 * sets pendingRefresh, and refreshIfPending later turns it into a refresh.
 */
package app.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiManager
import app.util2.Logger
import app.session.UserSession
import app.util.SingleEventLiveData

import com.mingle.twine.models.FeedVideo
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged
import com.mingle.twine.models.eventbus.InteractedUserEvent
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent
import com.mingle.twine.models.eventbus.UpdateLookingForGenderEvent
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent
import com.mingle.twine.models.response.VideoFeedResponse

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoFeedViewModel(app: Application) : AndroidViewModel(app) {

    private val refreshing = SingleEventLiveData<Boolean>()
    private val initialLoading = SingleEventLiveData<Boolean>()
    private val empty = SingleEventLiveData<Boolean>()
    private val videoState = SingleEventLiveData<VideoListState>()
    private val loading = SingleEventLiveData<Boolean>()
    private val feedEnabled = SingleEventLiveData<Boolean>()
    private val retrySignal = SingleEventLiveData<Void>()

    private val creditsText = MutableLiveData<String>()
    private val selectedUserId = SingleEventLiveData<Int>()

    private val disposables = CompositeDisposable()
    /**
     * Next page to request: it starts at 1, becomes 2 after a refresh, and goes up by one after
     * each non-refresh response, even one without a list; errors leave it unchanged, so the same
     * page is requested again.
     */
    private var page = 1
    /**
     * True while a request is in flight; it blocks non-refresh loads, but a refresh ignores it.
     */
    private var busy = false
    private var pendingRefresh = false

    init {
        initialLoading.value = true
        refreshing.value = true

        val user = UserSession.getInstance().user
        // With no user this stores the string "null", because toString on a null receiver gives
        // that text.
        creditsText.value = user?.credits.toString()

        EventBus.getDefault().register(this)
    }

    @SuppressLint("NullSafeMutableLiveData")
    fun loadVideos(refresh: Boolean = false) {
        if (refresh) {
            // Disposing the pending page request keeps its response from being appended to the
            // refreshed list.
            disposables.clear()
            loading.value = true
        }
        if (!busy || refresh) {
            busy = true
            // A refresh always asks for page 1: after three loaded pages, page is 4, but a refresh
            // still requests 1.
            val load = if (refresh) 1 else page
            track(ApiManager.getInstance().getVideoFeeds(load)
                .subscribe({ response: VideoFeedResponse? ->
                    if (response != null) {
                        val list: List<FeedVideo>? = when {
                            response.search_result != null -> response.search_result
                            else -> null
                        }
                        if (list != null) {
                            if (refreshing.value == true) refreshing.value = false
                            // The empty flag is only set for the first page or a refresh, so a
                            // short later page never marks the feed empty.
                            if (page == 1 || refresh) {
                                empty.value = list.isEmpty()
                            }
                            // The existing state object is mutated and set again. With 20 shown
                            // and a next page of 10, the list becomes 30; a refresh returning 15
                            // clears the list first, leaving 15.
                            var state = videoState.value
                            if (state == null) {
                                state = VideoListState(list, refresh)
                            } else {
                                if (refresh) {
                                    state.videos = ArrayList()
                                }
                                state.videos =
                                    state.videos + list
                            }
                            // isRefresh tells observers whether to replace the shown list or
                            // append to it.
                            state.isRefresh = refresh
                            videoState.setValue(state)
                        }
                    }

                    // A refresh loads page 1, so the next page to fetch is 2
                    if (refresh) {
                        page = 2
                        loading.value = false
                    } else page += 1
                    // Clearing busy on both the success path and the error path lets the next load
                    // start.
                    busy = false
                }, { e: Throwable ->
                    busy = false
                    if (refreshing.value == true) refreshing.value = false
                    if (refresh) {
                        loading.value = false
                    }
                    Logger.error(e)
                })
            )
        }
    }

    override fun onCleared() {
        disposables.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateLookingForGenderEvent) {
        markPendingRefresh()
    }

    /**
     * Publishes the user's hidden flag and, only when the feed is not hidden, loads the next page
     * as a non-refresh call, so the busy guard applies.
     */
    fun onUserLoaded() {
        val user = UserSession.getInstance().user
        if (user != null) {
            feedEnabled.setValue(user.isFeedSearchHidden)
            if (!user.isFeedSearchHidden) {
                loadVideos()
            }
        }
    }

    /**
     * Consumes the flag once, so repeated calls after a single gender change refresh only one
     * time.
     */
    fun refreshIfPending() {
        if (pendingRefresh) {
            pendingRefresh = false
            refreshing.value = true
            loadVideos(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InteractedUserEvent) {
        // Interaction info is updated on the matching users in place, and no new videoState value
        // is set; only selectedUserId fires.
        videoState.value?.let { state ->
            if (state.videos.isNotEmpty()) {
                for (video in state.videos) {
                    if (video.user?.id == event.userId) {
                        video.user?.interactionInfo = event.interactionInfo
                    }
                }
            }
        }
        selectedUserId.setValue(event.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedSearchHiddenChanged) {
        feedEnabled.setValue(event.isHidden)
        // Unhiding the feed starts a full refresh from page 1.
        if (!event.isHidden) loadVideos(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveFeedUserEvent) {
        videoState.value?.let { state ->
            if (state.videos.isNotEmpty()) {
                var altered = false
                // Videos are removed from a copy while the original list is iterated, so the loop
                // never changes the list it walks. Three videos, two of them from the event's
                // user, leave one.
                val list = ArrayList(state.videos)
                for (video in state.videos) {
                    if (!state.videos.isEmpty() && video.user?.id == event.userId) {
                        altered = true
                        list.remove(video)
                    }
                }
                // The state is set again only if something was removed, and it is marked as a
                // refresh so observers replace the list rather than append to it.
                if (altered) {
                    state.videos = list
                    state.isRefresh = true
                    videoState.setValue(state)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserCreditsUpdatedEvent) {
        UserSession.getInstance().user?.let {
            creditsText.value = it.credits.toString()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PowerAccountUpdatedEvent) {
        UserSession.getInstance().user?.let {
            if (!it.isPowerAccountExpired) {
                // The signal carries no data; setting null only fires it, and only when the power
                // account is not expired.
                retrySignal.value = null
            }
        }
    }

    private fun markPendingRefresh() {
        pendingRefresh = true
    }

    /**
     * Every request is added here, so both refresh and onCleared can dispose it.
     */
    private fun track(d: Disposable) {
        disposables.add(d)
    }

    fun getEmpty(): SingleEventLiveData<Boolean> = empty

    fun getLoading(): SingleEventLiveData<Boolean> = loading

    fun getInitialLoading(): SingleEventLiveData<Boolean> = initialLoading

    fun getSelectedUserId(): SingleEventLiveData<Int> = selectedUserId

    fun getVideoState(): SingleEventLiveData<VideoListState> = videoState

    /**
     * Only the credits text is exposed as read-only LiveData; the other getters return their
     * SingleEventLiveData objects directly.
     */
    fun getCreditsText(): LiveData<String> = creditsText

    fun getFeedEnabled(): SingleEventLiveData<Boolean> = feedEnabled

    fun getRefreshing(): SingleEventLiveData<Boolean> = refreshing

    fun getRetrySignal(): SingleEventLiveData<Void> = retrySignal

    // Current feed contents; isRefresh marks a list that replaces the shown one
    data class VideoListState(
        var videos: List<FeedVideo>,
        var isRefresh: Boolean
    )
}
