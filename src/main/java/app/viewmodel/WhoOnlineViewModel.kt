/*
 * Drives a paged "who's online" user list and exposes it to the UI as LiveData. Every page request
 * becomes a PagingParams on a lazily built PublishSubject; the subject's chain drops requests,
 * marks loading, calls ApiManager, dedupes later pages and hands results to onHandleFeedsResponse.
 * FeedManager holds the actual user list, and this class republishes it as OnlineFeeds. The
 * counters nextPage and pageCursor, plus the isRefreshing flag, are read and written across the
 * chain's steps. EventBus events received between init and onCleared reload, refresh or trim the
 * list.
 */
package app.viewmodel

import app.analytics.AnalyticsLogger
import android.app.Application
import android.util.SparseIntArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiManager
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged
import com.mingle.twine.models.eventbus.FeedUserFilterChanged
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent
import com.mingle.twine.models.eventbus.WhoOnlineStatusChangedEvent
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.session.AppPreferences2
import timber.log.Timber
import app.session.UserSession
import app.util.AppUtils
import app.util.FeedManager

class WhoOnlineViewModel(application: Application) : AndroidViewModel(application) {

    private val feedsData = MutableLiveData<OnlineFeeds>()
    private val isInitialLoading = MutableLiveData<Boolean>()
    private val isPageLoading = MutableLiveData<Boolean>()
    private val isEmptyState = MutableLiveData<Boolean>()
    private val isRefreshingState = MutableLiveData<Boolean>()
    private val isSearchHidden = MutableLiveData<Boolean>()
    private val showOnlineHint = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    /**
     * Built on first access, so the chain is subscribed only when the first page is requested.
     */
    private val pagingSubject: PublishSubject<PagingParams> by lazy { buildPagingPipeline() }
    /**
     * Last page number loaded. A first page resets it to 1, so loadNextPage asks for nextPage + 1.
     */
    private var nextPage = 1
    /**
     * True while a first-page load is in flight. The chain's filter drops every request until
     * onLoadingFinished clears it.
     */
    private var isRefreshing = false
    /**
     * Highest page number the filter lets through. It is set from the server's next-page value, so
     * a negative value blocks all further pages.
     */
    private var pageCursor = 0

    val searchHiddenLiveData
        get() = isSearchHidden as LiveData<Boolean>
    val feedsLiveData
        get() = feedsData as LiveData<OnlineFeeds>
    val pageLoadingLiveData
        get() = isPageLoading as LiveData<Boolean>
    val refreshingLiveData
        get() = isRefreshingState as LiveData<Boolean>
    val emptyLiveData
        get() = isEmptyState as LiveData<Boolean>
    val initialLoadingLiveData
        get() = isInitialLoading as LiveData<Boolean>
    val onlineHintLiveData
        get() = showOnlineHint as LiveData<Boolean>

    /**
     * Skips the request once any OnlineFeeds has been posted, so returning to the screen does not
     * refetch.
     */
    fun loadFirstPageIfEmpty() {
        if (feedsData.value != null){
            return
        }
        requestPage(isFirstPage = true, forceRefreshFromUser = false)
    }

    fun reloadFeeds(forceRefreshFromUser: Boolean = false) {
        isEmptyState.value = false
        requestPage(isFirstPage = true, forceRefreshFromUser = forceRefreshFromUser)
    }

    fun loadNextPage() {
        requestPage(isFirstPage = false, forceRefreshFromUser = false)
    }

    fun clearOnlineHint() {
        showOnlineHint.value = false
    }

    fun hideOnlineUser() {
        AppPreferences2.getInstance().setNeedToShowWhoOnlineTutorial(getApplication(), false)
    }

    private fun requestPage(isFirstPage: Boolean, forceRefreshFromUser: Boolean) {
        // PagingParams gets isFirstPage as its forceRefresh argument, so every first-page request
        // counts as a forced refresh.
        val page = if (isFirstPage) 1 else nextPage + 1
        pagingSubject.onNext(PagingParams(page, isFirstPage, forceRefreshFromUser))
    }

    private fun buildPagingPipeline(): PublishSubject<PagingParams> {
        val pagingSubject = PublishSubject.create<PagingParams>()
        // Example: page 1 returns next page 2, so pageCursor = 2 and nextPage = 1; loadNextPage
        // sends page 2, which passes 2 <= 2. A repeated page-2 request is dropped by
        // distinctUntilChanged because it is not forced.
        pagingSubject
                .filter { pagingParams ->
                    (isRefreshing.not()) && (pagingParams.page == 1 || pagingParams.page <= pageCursor)
                }
                .distinctUntilChanged { previousPagingParams, newPagingParams ->
                    previousPagingParams.page == newPagingParams.page && !newPagingParams.forceRefresh
                }
                .doOnNext { pagingParams -> onPreLoadingFeeds(pagingParams) }
                .switchMapSingle { pagingParams ->
                    AnalyticsLogger.logLoadData("who_online")
                    // switchMapSingle cancels an unfinished load when a newer request arrives.
                    // onErrorReturn turns failures into a result with null data, so the chain
                    // survives errors.
                    ApiManager.getInstance()
                            .loadOnlineFeed(pagingParams.page)
                            .compose{ single -> manipulateFeeds(single, pagingParams) }
                            .map{ whoOnlineResponse -> WhoOnlineResponse(whoOnlineResponse, pagingParams) }
                            .onErrorReturn{ ex -> WhoOnlineResponse(throwable = ex, pagingParams = pagingParams) }
                }
                .doOnEach { notification -> notification.value?.pagingParams?.apply { onLoadingFinished(this) } }
                .subscribe(
                        { result -> onHandleFeedsResponse(result) },
                        { error -> Timber.e(error) })
                .run { disposables.add(this) }
        // doOnEach runs before subscribe's handler, so the loading flags are already cleared when
        // results are handled. Error notifications carry no value and are skipped there.
        return pagingSubject
    }

    /**
     * Deduplication runs on the computation scheduler, then the result moves to the main thread
     * for the rest of the pipeline.
     */
    private fun manipulateFeeds(single: Single<com.mingle.twine.models.response.WhoOnlineResponse>, pagingParams: PagingParams): SingleSource<com.mingle.twine.models.response.WhoOnlineResponse> {
        // Only pages after the first are deduped. A first page replaces the list.
        return single.observeOn(Schedulers.computation())
                .map { whoOnlineResponse -> if (pagingParams.page > 1) removeDuplicateFeeds(whoOnlineResponse) else whoOnlineResponse }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Undoes onPreLoadingFeeds: later pages reset only the page spinner, and first pages reset the
     * initial and pull-to-refresh indicators.
     */
    private fun onLoadingFinished(pagingParams: PagingParams) {
        isRefreshing = false
        if (pagingParams.page > 1) {
            isPageLoading.value = false
        } else {
            isInitialLoading.value = false
            isRefreshingState.value = false
        }
    }

    private fun onHandleFeedsResponse(result: WhoOnlineResponse) {
        val page = result.pagingParams.page
        val pagination = page > 1

        // Null data means the request failed. Then only the empty state below is updated.
        result.data?.apply {
            val duplicatedFeeds = searchResult
            // Inside apply, nextPage resolves to the response's property, not the view model's
            // counter.
            val nextPageIndex = nextPage
            if (!duplicatedFeeds.isNullOrEmpty()) {
                if (pagination) {
                    FeedManager.getInstance().addWhoOnline(duplicatedFeeds)
                } else {
                    // The first page sets the cursor here. Later pages set it in
                    // removeDuplicateFeeds.
                    pageCursor = nextPageIndex
                    FeedManager.getInstance().setWhoOnline(duplicatedFeeds)
                }

                feedsData.value = OnlineFeeds(FeedManager.getInstance().whoOnline, !pagination)
                // Qualified so the view model's page counter is set, not the response's
                this@WhoOnlineViewModel.nextPage = if (result.pagingParams.forceRefresh) 1 else result.pagingParams.page
            } else if (!pagination) {
                FeedManager.getInstance().setWhoOnline(emptyList<FeedUser>())
                feedsData.value = OnlineFeeds(FeedManager.getInstance().whoOnline, true)
            }

            updateOnlineHint()
        }

        val feedUsers = FeedManager.getInstance().whoOnline
        // Checked after every result, including errors, against whatever FeedManager currently
        // holds.
        isEmptyState.value = feedUsers.isNullOrEmpty()
    }

    private fun onPreLoadingFeeds(pagingParams: PagingParams) {
        isRefreshing = pagingParams.forceRefresh

        if (pagingParams.page > 1) {
            isPageLoading.value = true
        } else {
            isInitialLoading.value = true
            // The pull-to-refresh spinner shows only for first pages the user asked for.
            isRefreshingState.value = pagingParams.forceRefresh && pagingParams.forceRefreshFromUser
        }
    }

    private fun removeDuplicateFeeds(response: com.mingle.twine.models.response.WhoOnlineResponse): com.mingle.twine.models.response.WhoOnlineResponse {
        // The cursor is updated even when the method returns early below.
        this.pageCursor = response.nextPage
        if (this.pageCursor < 0) return response

        // With nothing shown yet, nothing is filtered.
        val feedsContent = feedsData.value ?: return response
        val currentFeeds = feedsContent.data
        if (currentFeeds == null) return response
        val feeds = ArrayList<FeedUser>(response.searchResult.size + 1)

        // Keep only users that are not already in the current list
        val ids = SparseIntArray(currentFeeds.size + 1)
        for (feed in currentFeeds) {
            ids.put(feed.id, 0)
        }

        for (feed in response.searchResult) {
            if (ids.get(feed.id, -1) == -1) {
                feeds.add(feed)
            }
        }

        // The response list is rewritten in place only when something was removed.
        if (feeds.size != response.searchResult.size) {
            response.searchResult.clear()
            response.searchResult.addAll(feeds)
        }

        return response
    }

    private fun updateOnlineHint() {
        val isNeedToShowWhoOnlineTutorial = AppPreferences2.getInstance().isNeedToShowWhoOnlineTutorial(getApplication())
        // The hint shows only while the tutorial preference is set and the list is non-empty.
        // hideOnlineUser clears that preference.
        if (isNeedToShowWhoOnlineTutorial && !AppUtils.isNullOrEmpty(FeedManager.getInstance().whoOnline)) {
            showOnlineHint.value = true
        }
    }

    private val currentUser: User?
        get() = UserSession.getInstance().user

    init {
        // The guard stops a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val currentUser = currentUser
        if (currentUser != null) {
            // With no session user, the search-hidden value stays unset.
            isSearchHidden.value = currentUser.isFeedSearchHidden
        }
    }

    override fun onCleared() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Stops the paging chain, so late responses are no longer handled.
        disposables.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedSearchHiddenChanged) {
        isSearchHidden.value = event.isHidden
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedUserFilterChanged) {
        // Runs a non-user first-page reload, so the pull-to-refresh spinner stays hidden.
        reloadFeeds()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WhoOnlineStatusChangedEvent) {
        val feedUsers = FeedManager.getInstance().whoOnline
        // Republishes FeedManager's current list as a non-refresh update without fetching.
        feedsData.value = OnlineFeeds(feedUsers, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveFeedUserEvent) {
        val removed = FeedManager.getInstance().removeWhoOnline(event.userId)
        // The list is republished only when FeedManager actually removed the user.
        if (removed) {
            val feedUsers = FeedManager.getInstance().whoOnline
            feedsData.value = OnlineFeeds(feedUsers, false)
        }
    }

    /**
     * forceRefresh makes distinctUntilChanged pass a repeated page and sets isRefreshing.
     * forceRefreshFromUser only affects the spinner.
     */
    private data class PagingParams(
            val page: Int,
            val forceRefresh: Boolean,
            val forceRefreshFromUser: Boolean) {
    }

    /**
     * Holds either the server response or the error, along with the request that produced it.
     */
    private data class WhoOnlineResponse(
            val data: com.mingle.twine.models.response.WhoOnlineResponse? = null,
            val pagingParams: PagingParams,
            val throwable: Throwable? = null) {
    }

    /**
     * isRefresh is true when a first page replaced the list, and false for appended pages and
     * event-driven updates.
     */
    data class OnlineFeeds(
            val data: List<FeedUser>,
            val isRefresh: Boolean)
}
