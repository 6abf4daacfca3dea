package app.viewmodel

import app.analytics.AnalyticsLogger
import android.app.Application
import android.util.SparseIntArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.w_2
import app.api.ApiManager
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged
import com.mingle.twine.models.eventbus.FeedUserFilterChanged
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent
import com.mingle.twine.models.eventbus.WhoOnlineStatusChangedEvent
import io.reactivex.c0_2
import io.reactivex.h0_2
import org.greenrobot.eventbus.ThreadMode
import rp.c_2
import rp.l_2
import session.AppPreferences
import app.session.UserSession
import app.util.AppUtils
import app.util.FeedManager

class WhoOnlineViewModel(application: Application) : AndroidViewModel(application) {

    private val feedsData = w_2<OnlineFeeds>()
    private val isInitialLoading = w_2<Boolean>()
    private val isPageLoading = w_2<Boolean>()
    private val isEmptyState = w_2<Boolean>()
    private val isRefreshingState = w_2<Boolean>()
    private val isSearchHidden = w_2<Boolean>()
    private val showOnlineHint = w_2<Boolean>()
    private val disposables = rk.a_2()
    /**
     * Built lazily, so the subscription starts with the first page request.
     */
    private val pagingSubject: ol.b_2<PagingParams> by lazy { buildPagingPipeline() }
    private var nextPage = 1
    private var isRefreshing = false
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

    fun loadFirstPageIfEmpty() {
        // Data that is already loaded, even an empty list, is kept and no request is sent.
        if (feedsData.f() != null){
            return
        }
        requestPage(isFirstPage = true, forceRefreshFromUser = false)
    }

    fun reloadFeeds(forceRefreshFromUser: Boolean = false) {
        isEmptyState.o(false)
        requestPage(isFirstPage = true, forceRefreshFromUser = forceRefreshFromUser)
    }

    fun loadNextPage() {
        requestPage(isFirstPage = false, forceRefreshFromUser = false)
    }

    fun clearOnlineHint() {
        showOnlineHint.o(false)
    }

    fun hideOnlineUser() {
        AppPreferences.getInstance().setNeedToShowWhoOnlineTutorial(j(), false)
    }

    private fun requestPage(isFirstPage: Boolean, forceRefreshFromUser: Boolean) {
        // Later pages ask for the page after the last one that returned users. With nextPage at 3,
        // the request is for page 4.
        val page = if (isFirstPage) 1 else nextPage + 1
        pagingSubject.onNext(PagingParams(page, isFirstPage, forceRefreshFromUser))
    }

    private fun buildPagingPipeline(): ol.b_2<PagingParams> {
        val pagingSubject = ol.b_2.f<PagingParams>()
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
                    // switchMapSingle drops the result of an older request once a newer one passes
                    // the filters.
                    ApiManager.getInstance()
                            .loadOnlineFeed(pagingParams.page)
                            .e{ single -> manipulateFeeds(single, pagingParams) }
                            .s{ whoOnlineResponse -> WhoOnlineResponse(whoOnlineResponse, pagingParams) }
                            .u{ ex -> WhoOnlineResponse(throwable = ex, pagingParams = pagingParams) }
                }
                .doOnEach { notification -> notification.e()?.pagingParams?.apply { onLoadingFinished(this) } }
                .subscribe(
                        { result -> onHandleFeedsResponse(result) },
                        { error -> hq.a_2.a.c(error) })
                .run { disposables.b(this) }
        return pagingSubject
    }

    /**
     * Deduplication runs on the nl.a_2 scheduler, then the result moves to the qk.a_2 scheduler
     * for the rest of the pipeline.
     */
    private fun manipulateFeeds(single: c0_2<com.mingle.twine.models.response.WhoOnlineResponse>, pagingParams: PagingParams): h0_2<com.mingle.twine.models.response.WhoOnlineResponse> {
        return single.t(nl.a_2.a())
                .s { whoOnlineResponse -> if (pagingParams.page > 1) removeDuplicateFeeds(whoOnlineResponse) else whoOnlineResponse }
                .t(qk.a_2.a())
    }

    private fun onLoadingFinished(pagingParams: PagingParams) {
        isRefreshing = false
        if (pagingParams.page > 1) {
            isPageLoading.o(false)
        } else {
            isInitialLoading.o(false)
            isRefreshingState.o(false)
        }
    }

    private fun onHandleFeedsResponse(result: WhoOnlineResponse) {
        val page = result.pagingParams.page
        val pagination = page > 1

        result.data?.apply {
            val duplicatedFeeds = searchResult
            val nextPageIndex = nextPage
            if (!duplicatedFeeds.isNullOrEmpty()) {
                if (pagination) {
                    FeedManager.getInstance().addWhoOnline(duplicatedFeeds)
                } else {
                    // A first page resets the cursor to the counter held before this response,
                    // because no deduplication ran on page 1.
                    pageCursor = nextPageIndex
                    FeedManager.getInstance().setWhoOnline(duplicatedFeeds)
                }

                feedsData.o(OnlineFeeds(FeedManager.getInstance().whoOnlineUsers, !pagination))
                // Qualified so the view model's page counter is set, not the response's
                this@WhoOnlineViewModel.nextPage = if (result.pagingParams.forceRefresh) 1 else result.pagingParams.page
            } else if (!pagination) {
                FeedManager.getInstance().setWhoOnline(emptyList<FeedUser>())
                feedsData.o(OnlineFeeds(FeedManager.getInstance().whoOnlineUsers, true))
            }

            updateOnlineHint()
        }

        val feedUsers = FeedManager.getInstance().whoOnlineUsers
        // Runs for error results too, so emptiness follows what FeedManager holds and not the last
        // response.
        isEmptyState.o(feedUsers.isNullOrEmpty())
    }

    private fun onPreLoadingFeeds(pagingParams: PagingParams) {
        isRefreshing = pagingParams.forceRefresh

        if (pagingParams.page > 1) {
            isPageLoading.o(true)
        } else {
            isInitialLoading.o(true)
            // The refresh indicator is shown only for a forced refresh that the user started.
            isRefreshingState.o(pagingParams.forceRefresh && pagingParams.forceRefreshFromUser)
        }
    }

    private fun removeDuplicateFeeds(response: com.mingle.twine.models.response.WhoOnlineResponse): com.mingle.twine.models.response.WhoOnlineResponse {
        // Stores the server's next page as the cursor; a negative value skips deduplication and
        // leaves the response as it came.
        this.pageCursor = response.nextPage
        if (this.pageCursor < 0) return response

        val feedsContent = feedsData.f() ?: return response
        val currentFeeds = feedsContent.data
        if (currentFeeds == null) return response
        // Only page 2 and later reach here, so users already shown are removed before appending.
        // For example, shown ids 1, 2, 3 and received ids 3, 4 leave only 4.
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

        // The response list is rewritten only when something was removed.
        if (feeds.size != response.searchResult.size) {
            response.searchResult.clear()
            response.searchResult.addAll(feeds)
        }

        return response
    }

    private fun updateOnlineHint() {
        val isNeedToShowWhoOnlineTutorial = AppPreferences.getInstance().isNeedToShowWhoOnlineTutorial(j())
        if (isNeedToShowWhoOnlineTutorial && !AppUtils.isNullOrEmpty(FeedManager.getInstance().whoOnlineUsers)) {
            showOnlineHint.o(true)
        }
    }

    private val currentUser: User?
        get() = UserSession.getInstance().user

    init {
        // The check prevents a second registration on the shared event bus.
        if (!c_2.d().k(this)) {
            c_2.d().q(this)
        }

        val currentUser = currentUser
        if (currentUser != null) {
            isSearchHidden.o(currentUser.isFeedSearchHidden)
        }
    }

    override fun h() {
        // Unregisters from the bus and disposes the paging subscription, so no handler or response
        // reaches a cleared view model.
        if (c_2.d().k(this)) c_2.d().s(this)
        disposables.d()
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedSearchHiddenChanged) {
        isSearchHidden.o(event.isHidden)
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedUserFilterChanged) {
        // A filter change loads page 1 again without the user refresh indicator.
        reloadFeeds()
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WhoOnlineStatusChangedEvent) {
        val feedUsers = FeedManager.getInstance().whoOnlineUsers
        // Sends the current list with isRefresh false, so the view updates the list in place
        // without treating it as a new first page.
        feedsData.o(OnlineFeeds(feedUsers, false))
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveFeedUserEvent) {
        val removed = FeedManager.getInstance().removeWhoOnline(event.feedUser)
        if (removed) {
            val feedUsers = FeedManager.getInstance().whoOnlineUsers
            feedsData.o(OnlineFeeds(feedUsers, false))
        }
    }

    private data class PagingParams(
            val page: Int,
            val forceRefresh: Boolean,
            val forceRefreshFromUser: Boolean) {
    }

    private data class WhoOnlineResponse(
            val data: com.mingle.twine.models.response.WhoOnlineResponse? = null,
            val pagingParams: PagingParams,
            val throwable: Throwable? = null) {
    }

    data class OnlineFeeds(
            val data: List<FeedUser>,
            val isRefresh: Boolean)
}
