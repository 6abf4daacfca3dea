/*
 * Backs a screen listing users who viewed the current user. It loads them page by page from
 * ApiManager, keeps the list in FeedManager and publishes state through LiveData fields. Paging
 * requests travel as PagingParams through pagingSubject, where they are filtered, de-duplicated
 * and switch-mapped into network calls. Each result or error comes back wrapped with the params
 * that produced it and is handled on the main thread. startLoading must run before any request,
 * because the subject keeps no items for later subscribers. EventBus events keep the list, credits
 * and power-account flags current, and onCleared tears down both subscriptions and registration.
 */
package app.viewmodel

import android.app.Application
import android.util.SparseIntArray

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.analytics.AnalyticsLogger
import app.api.ApiManager
import app.session.UserSession
import app.util.FeedManager
import app.util.SingleEventLiveData

import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent
import com.mingle.twine.models.eventbus.ViewedMeCountUpdatedEvent
import com.mingle.twine.models.eventbus.ViewedMeStatusChangedEvent
import com.mingle.twine.models.response.FeedUserResponse

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class ViewedMeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Describes one page request; a null or empty startingAfter means the first page, and
     * forceRefresh marks a user-triggered refresh. Equality covers all three fields, but the
     * stream's distinctUntilChanged uses its own comparator instead.
     */
    private class PagingParams(val userId: Int, val startingAfter: String?, val forceRefresh: Boolean) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PagingParams) return false

            if (userId != other.userId) return false
            if (startingAfter != other.startingAfter) return false
            return if (forceRefresh != other.forceRefresh) false else true
        }

        override fun hashCode(): Int {
            var result = userId
            result = 31 * result + (startingAfter?.hashCode() ?: 0)
            result = 31 * result + if (forceRefresh) 1 else 0
            return result
        }

        override fun toString(): String {
            return "PagingParams(userId=$userId, startingAfter=$startingAfter, forceRefresh=$forceRefresh)"
        }
    }

    /**
     * Holds either a response or a throwable, together with the request's params, so onErrorReturn
     * can turn a failure into a normal item and the paging stream keeps running after errors.
     */
    private class ResponseWrapper(val viewedMeResponse: FeedUserResponse? = null,
                                  val pagingParams: PagingParams, val throwable: Throwable? = null) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseWrapper) return false

            if (viewedMeResponse != other.viewedMeResponse) return false
            if (pagingParams != other.pagingParams) return false
            if (throwable != other.throwable) return false

            return true
        }

        override fun hashCode(): Int {
            var result = viewedMeResponse?.hashCode() ?: 0
            result = 31 * result + pagingParams.hashCode()
            result = 31 * result + (throwable?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ResponseWrapper(viewedMeResponse=$viewedMeResponse, pagingParams=$pagingParams, throwable=$throwable)"
        }
    }

    val viewedMeCount = MutableLiveData<Int>()
    val refreshing = MutableLiveData(false)
    val emptyState = MutableLiveData(false)
    val noFeedsEvent = SingleEventLiveData<Boolean>()
    val unlockAllVisible = MutableLiveData<Boolean>()
    val powerAccount = MutableLiveData(false)
    val unlockInProgress = MutableLiveData(false)
    val noFeedsLeft = MutableLiveData(false)
    val wasPowerAccount = MutableLiveData<Boolean>()
    val unlockResult = MutableLiveData<Pair<Boolean, Throwable?>>()
    val feedUsers = MutableLiveData<List<FeedUser>>()

    private var startingAfter: String? = null
    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject has no replay, so params emitted before subscribeFeeds attaches are lost.
     */
    private val pagingSubject by lazy { PublishSubject.create<PagingParams>() }

    /**
     * Read again on every access, so it reflects the session user at call time; a null user makes
     * most methods return without doing anything.
     */
    private val currentUser get() = UserSession.getInstance().user

    /**
     * Registration here is paired with the unregister in onCleared.
     */
    init {
        EventBus.getDefault().register(this)
        viewedMeCount.setValue(currentUser?.credits)
        powerAccount.setValue(currentUser?.isPowerAccountExpired)
    }

    /**
     * An empty page is returned unchanged. Otherwise the page's list is replaced by
     * FeedUser.interleaveFeedUsers of the page and the list FeedManager currently holds; this runs
     * before onHandleFeedsResponse stores anything.
     */
    private fun arrangeFeedUsers(response: FeedUserResponse): FeedUserResponse {
        val feedUsers = response.feedUsers
        if (!feedUsers.isEmpty()) {
            response.feedUsers = FeedUser.interleaveFeedUsers(feedUsers,
                FeedManager.getInstance().viewedMe)
        }
        return response
    }

    /**
     * Three outcomes: false unless wasPowerAccount is true; true when unverified filtering is off;
     * otherwise true only if some loaded user still has isUnlockViewedMeVisible false. For example
     * [visible, hidden] gives true, while all visible or a null list gives false.
     */
    private fun updateUnlockAllVisible() {
        if (wasPowerAccount.value == true) {
            if (shouldFilterUnverified()) {
                var hasLocked = false
                feedUsers.value?.let {
                    for (feedUser in it) {
                        if (!feedUser.isUnlockViewedMeVisible) {
                            hasLocked = true
                            break
                        }
                    }
                }
                unlockAllVisible.setValue(hasLocked)
            } else
                unlockAllVisible.setValue(true)
        } else
            unlockAllVisible.setValue(false)
    }

    /**
     * A refresh clears the cursor so the first page is requested.
     */
    private fun requestFeeds(refresh: Boolean) {
        val user = currentUser ?: return
        if (refresh)
            startingAfter = null

        pagingSubject.onNext(PagingParams(user.id, startingAfter, refresh))
    }

    /**
     * Duplicates are removed only for follow-up pages, because a first page replaces the stored
     * list rather than extending it.
     */
    private fun manipulateFeeds(source: Single<FeedUserResponse>, pagingParams: PagingParams): SingleSource<FeedUserResponse> {
        return source
            .observeOn(Schedulers.computation())
            .map { if (!pagingParams.startingAfter.isNullOrEmpty()) removeDuplicateFeeds(it) else it }
            .map { arrangeFeedUsers(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs for every wrapper before it is handled. Clearing refreshing lets the stream's filter
     * admit the next params.
     */
    private fun onLoadingStarted(pagingParams: PagingParams) {
        refreshing.setValue(false)
        if (!pagingParams.startingAfter.isNullOrEmpty())
            emptyState.setValue(false)
    }

    /**
     * The cursor is read from the field, not from wrapper.pagingParams; it only advances after a
     * non-empty page.
     */
    private fun onHandleFeedsResponse(wrapper: ResponseWrapper) {
        val hasStartingAfter = !startingAfter.isNullOrEmpty()

        wrapper.viewedMeResponse?.let { response ->
            val feedUsers = response.feedUsers
            if (feedUsers.isNotEmpty()) {
                // A follow-up page is appended. A first page replaces the stored list, snapshots
                // the power-account flag and saves the server's viewed-me count.
                if (hasStartingAfter) {
                    FeedManager.getInstance().addViewedMe(feedUsers)
                } else {
                    wasPowerAccount.setValue(currentUser?.isPowerAccountExpired)

                    FeedManager.getInstance().viewedMe = feedUsers
                    // When meta has no count, the saved user and the event are skipped.
                    response.meta.viewedMeCount?.toInt()?.let { count ->
                        currentUser?.let { user ->
                            user.whoViewedMeCount = count
                            UserSession.getInstance().saveUser(user)

                            EventBus.getDefault().post(ViewedMeCountUpdatedEvent())
                        }
                    }
                }

                this.feedUsers.setValue(FeedManager.getInstance().viewedMe)
                // The cursor advances only on a non-empty page, so an empty page keeps
                // hasStartingAfter unchanged.
                startingAfter = response.meta.nextStartingAfter
            } else {
                // An empty first page clears the stored list.
                if (!hasStartingAfter)
                    FeedManager.getInstance().viewedMe = feedUsers
                val currentFeeds = this.feedUsers.value
                // The list is republished only when the LiveData copy is shorter than the stored
                // list.
                if (currentFeeds != null && currentFeeds.size < FeedManager.getInstance().viewedMe.size)
                    this.feedUsers.setValue(FeedManager.getInstance().viewedMe)
                if (hasStartingAfter)
                    // An empty follow-up page signals that the end was reached.
                    noFeedsEvent.setValue(true)
            }
        }

        // On failure the list and the cursor stay as they were.
        wrapper.throwable?.let { Timber.e(it) }

        // noFeedsLeft is only recalculated for successful first-page loads; a short follow-up
        // page signals through noFeedsEvent instead.
        if (!hasStartingAfter && wrapper.throwable == null)
            noFeedsLeft.setValue(FeedManager.getInstance().viewedMe.isNullOrEmpty())

        updateUnlockAllVisible()
    }

    /**
     * A follow-up page sets emptyState, which onLoadingStarted clears again; a first page resets
     * noFeedsLeft until the result arrives.
     */
    private fun onPreLoadingFeeds(pagingParams: PagingParams) {
        refreshing.setValue(pagingParams.forceRefresh)
        if (!pagingParams.startingAfter.isNullOrEmpty())
            emptyState.setValue(true)
        else
            noFeedsLeft.setValue(false)
    }

    // Drops users from the next page that are already in the loaded viewed-me list
    private fun removeDuplicateFeeds(response: FeedUserResponse): FeedUserResponse {
        val feedUsers = response.feedUsers
        if (feedUsers.isNotEmpty()) {
            val currentFeeds = FeedManager.getInstance().viewedMe
            val finalFeeds = ArrayList<FeedUser>(feedUsers.size + 1)
            val sparseIntArray = SparseIntArray(currentFeeds.size + 1)
            for (feedUser in currentFeeds)
                sparseIntArray.put(feedUser.id, 0)

            for (feedUser in feedUsers) {
                val i = sparseIntArray.get(feedUser.id, -1)
                if (i == -1) finalFeeds.add(feedUser)
            }

            if (finalFeeds.size != feedUsers.size)
                response.feedUsers = finalFeeds
        }

        return response
    }

    /**
     * The API is called only when the count is above zero, and on success the count is zeroed and
     * saved. With a zero count the event is posted at once; an API failure posts nothing.
     */
    private fun resetViewedMeCount(user: User) {
        if (user.whoViewedMeCount > 0)
            disposables.add(
                ApiManager.getInstance().resetUnreadViewedMeCount(user.id).subscribe({
                    user.whoViewedMeCount = 0
                    UserSession.getInstance().saveUser(user)
                    EventBus.getDefault().post(ViewedMeCountUpdatedEvent())
                }, { Timber.e(it) }))
        else
            EventBus.getDefault().post(ViewedMeCountUpdatedEvent())
    }

    /**
     * Params are ignored while refreshing is true. A cursor equal to the previous one (ignoring
     * case, and two nulls count as equal) is dropped unless forceRefresh is set, so calling
     * loadMore twice with cursor "abc" sends one request. switchMapSingle abandons an in-flight
     * request when new params pass.
     */
    private fun subscribeFeeds() {
        disposables.add(
            pagingSubject
                .filter { refreshing.value == false }
                .distinctUntilChanged { old, newParams -> old.startingAfter.equals(newParams.startingAfter, true) && !newParams.forceRefresh }
                .doOnNext { onPreLoadingFeeds(it) }
                .switchMapSingle { pagingParams ->
                    AnalyticsLogger.logLoadData("viewed_me")

                    ApiManager.getInstance().getViewedMe(pagingParams.userId, pagingParams.startingAfter)
                        .compose { manipulateFeeds(it, pagingParams) }
                        .map { ResponseWrapper(it, pagingParams) }
                        .onErrorReturn { ResponseWrapper(null, pagingParams, it) }
                }
                .doOnEach { it.value?.let { wrapper -> onLoadingStarted(wrapper.pagingParams) } }
                .subscribe({ onHandleFeedsResponse(it) }, { Timber.e(it) }))
    }

    /**
     * The unread count is reset only when isPowerAccountExpired is false.
     */
    fun checkViewedMeCount() {
        currentUser?.let { if (!it.isPowerAccountExpired) resetViewedMeCount(it) }
    }

    fun startLoading() {
        subscribeFeeds()
        requestFeeds(true)
    }

    override fun onCleared() {
        disposables.dispose()

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * The shared list is cleared first, so the first page's interleave step does not mix in users
     * loaded earlier.
     */
    fun reloadFeeds() {
        noFeedsLeft.setValue(false)
        FeedManager.getInstance().clearViewedMe()
        requestFeeds(true)
    }

    fun shouldFilterUnverified() = currentUser?.isChannelOptionJ ?: false

    fun hasStartingAfter() : Boolean = !startingAfter.isNullOrEmpty()

    fun canSeeViewedMe() : Boolean = currentUser?.isSupportedFeature ?: false

    fun isVerified() : Boolean = currentUser?.hasRemainingViewedMeToUnlock() ?: false

    /**
     * Returns 0 when the user or any settings link is missing.
     */
    fun getUnlockCost() : Int {
        return currentUser?.channelSetting?.spendCreditRules?.creditCost ?: 0
    }

    fun loadMoreFeeds() {
        requestFeeds(false)
    }

    /**
     * viewedMeCount is refreshed from the user's credits, the same source used in init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: UserCreditsUpdatedEvent) {
        currentUser?.let { viewedMeCount.setValue(it.credits) }
    }

    /**
     * The user is captured when the call starts. Progress is set on subscribe and cleared on
     * success or error.
     */
    fun unlockViewedMe(userId: Int, unlockOption: String) {
        val user = currentUser ?: return

        disposables.add(ApiManager.getInstance().unlockViewedMe(userId, unlockOption)
            .doOnSubscribe { unlockInProgress.setValue(true) }
            .doOnEvent { _, _ -> unlockInProgress.setValue(false) }
            .subscribe({ viewedMe ->
                FeedManager.getInstance().viewedMe?.let { feedUsers ->
                    feedUsers.firstOrNull { it.id == userId }?.isUnlockViewedMeVisible = true
                }

                // The response's counters overwrite the local ones, and the user is saved on both
                // branches below.
                user.apply {
                    whoViewedMeCount = viewedMe.whoViewedMeCount
                    remainingViewedMeToUnlockToday = viewedMe.remainingViewedMeToUnlockToday
                }

                if ("coin" == unlockOption) {
                    // The cost is read at success time; with 20 credits and a cost of 5, the user
                    // is left with 15.
                    user.credits -= getUnlockCost()
                    UserSession.getInstance().saveUser(user)
                    EventBus.getDefault().post(UserCreditsUpdatedEvent())
                } else {
                    UserSession.getInstance().saveUser(user)
                }

                EventBus.getDefault().post(ViewedMeCountUpdatedEvent())

                updateUnlockAllVisible()

                // Observers get Pair(true, null) on success or Pair(false, error) on failure.
                unlockResult.setValue(Pair(true, null))
            }, { error ->
                unlockResult.setValue(Pair(false, error))
            }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: PowerAccountUpdatedEvent) {
        currentUser?.let {
            powerAccount.setValue(it.isPowerAccountExpired)

            // wasPowerAccount is only updated while it is true; once it becomes false it stays
            // false until the next first-page load sets it.
            if (wasPowerAccount.value == true)
                wasPowerAccount.setValue(it.isPowerAccountExpired)

            this.feedUsers.setValue(FeedManager.getInstance().viewedMe)

            updateUnlockAllVisible()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: ViewedMeStatusChangedEvent) {
        feedUsers.setValue(FeedManager.getInstance().viewedMe)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveFeedUserEvent) {
        // The list is republished only when FeedManager reports that it removed the user.
        if (FeedManager.getInstance().removeViewedMe(event.userId))
            feedUsers.setValue(FeedManager.getInstance().viewedMe)
    }
}
