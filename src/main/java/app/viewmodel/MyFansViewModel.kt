/*
 * Backs a fans screen: it fetches pages of fans through ApiManager, keeps the shared list in
 * FeedManager, and exposes list, loading, lock and credit state as LiveData for the view. A full
 * refresh resets the paging cursor and replaces the FeedManager list; loadMoreFans then follows
 * the cursor, drops fans already held and appends. Unlock calls update the session user, save it
 * and post EventBus events. The handlers registered in init re-read FeedManager and the session to
 * keep the LiveData in step, and onCleared releases pending requests and the registration.
 */
package app.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.SparseIntArray

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.analytics.AnalyticsLogger
import app.api.ApiManager
import app.session.UserSession
import app.util.FeedManager
import app.util.SingleEventLiveData

import com.google.android.gms.common.util.CollectionUtils
import com.mingle.twine.models.DiscountReward
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.SpendCreditRule
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.MyFanMatchedEvent
import com.mingle.twine.models.eventbus.MyFanStatusChangedEvent
import com.mingle.twine.models.eventbus.MyFanUnlockedEvent
import com.mingle.twine.models.eventbus.MyFansCountUpdatedEvent
import com.mingle.twine.models.eventbus.MyFansUnlockedEvent
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent
import com.mingle.twine.models.eventbus.ReceivedRewindEvent
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent
import com.mingle.twine.models.eventbus.UserReloadedEvent
import com.mingle.twine.models.response.FeedUserResponse
import com.mingle.twine.net.jobs.SyncUserJob

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

class MyFansViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Read from UserSession on every access rather than cached, so it may be null; methods copy it
     * to a local val so one call works on a single instance.
     */
    private val currentUser: User?
        get() = UserSession.getInstance().currentUser

    val creditBalance = MutableLiveData<String>()
    val reloadRequest = SingleEventLiveData<Boolean>()
    /**
     * Both start as false, which matters because loadMoreFans only starts when loadingMore is
     * exactly false; a null initial value would block paging.
     */
    val refreshing = MutableLiveData<Boolean>(false)
    val loadingMore = MutableLiveData<Boolean>(false)
    val reachedEnd = SingleEventLiveData<Boolean>()
    val hasLockedFans = MutableLiveData<Boolean>()
    val isPowerAccount = MutableLiveData<Boolean>()
    val unlocking = MutableLiveData<Boolean>()
    val insufficientCredits = SingleEventLiveData<Boolean>()
    val isListEmpty = MutableLiveData<Boolean>()
    val powerAccessActive = MutableLiveData<Boolean>()
    /**
     * On success the first element is the duration passed to spendCreditsToUnlock and the second
     * is null; on failure only the error is set.
     */
    val unlockResult = MutableLiveData<Pair<String?, Throwable?>>()
    /**
     * True with no error after a single-fan unlock succeeds, or false with the error when it
     * fails.
     */
    val fanUnlockResult = MutableLiveData<Pair<Boolean?, Throwable?>>()
    val fans = MutableLiveData<List<FeedUser>>()
    
    /**
     * Holds the first my_fans discount found when the view model is built; it drives both the
     * credit check and the analytics label.
     */
    val discount: DiscountReward? = currentUser?.getDiscountsByType("my_fans")?.firstOrNull()
    
    private val disposables = CompositeDisposable()
    /**
     * Paging token from the last response; null or empty means no further page, which is what
     * hasCursor and loadMoreFans check.
     */
    private var cursor: String? = null

    init {
        // Pairs with the unregister in onCleared; the handlers run on the main thread so they can
        // call setValue.
        EventBus.getDefault().register(this)
        creditBalance.setValue(currentUser?.credits.toString())
        isPowerAccount.setValue(currentUser?.isPowerAccountExpired)
    }

    /**
     * Drops from a fetched page any fan whose id is already in FeedManager's list. Held ids go
     * into a SparseIntArray with value 0 and lookups default to -1, so -1 means absent. Example:
     * held ids 3 and 7 and page ids 7 and 9 leave only 9, and the response list is swapped. If
     * nothing was dropped the original list stays, and an empty page is returned as is.
     */
    private fun removeDuplicateUsers(response: FeedUserResponse): FeedUserResponse {
        if (response.feedUsers.isNotEmpty()) {
            val myFans = FeedManager.getInstance().myFans
            val feedUserList = ArrayList<FeedUser>(response.feedUsers.size + 1)
            val mySet = SparseIntArray(myFans.size + 1)
            
            for (feedUser in myFans) {
                mySet.put(feedUser.id, 0)
            }
            
            for (feedUser in response.feedUsers) {
                if (mySet.get(feedUser.id, -1) == -1) {
                    feedUserList.add(feedUser)
                }
            }
            
            if (feedUserList.size != response.feedUsers.size) {
                response.feedUsers = feedUserList
            }
        }
        return response
    }

    // Clears the new-fans counter on the server when there is one, then notifies listeners
    private fun refreshFanCountOf(user: User) {
        // When the count is already zero no request is made, but the count event is still posted,
        // so listeners refresh either way.
        if (user.myFansCount > 0) {
            // Success is handled by resetNewFanCount; an error is only logged and the local count
            // stays as it was.
            ApiManager.getInstance().resetUnreadMyFansCount(user.id)
                .subscribe({ resetNewFanCount(user) }, { error -> Timber.e(error) })
                .let {
                    disposables.add(it)
                }
        } else {
            EventBus.getDefault().post(MyFansCountUpdatedEvent())
        }
    }

    /**
     * Reorders a page with FeedUser.interleaveFeedUsers against FeedManager's current list and
     * stores the result on the response.
     */
    private fun arrangeFeedList(response: FeedUserResponse): FeedUserResponse {
        if (response.feedUsers.isNotEmpty()) {
            val list = FeedUser.interleaveFeedUsers(response.feedUsers, FeedManager.getInstance().myFans)
            response.feedUsers = list
        }
        return response
    }

    /**
     * Without powerAccessActive the flag is false. With it, the flag is true when isChannelOptionG
     * is false; otherwise it is true only if some fan has isUnlockFanVisible false. Example: fans
     * with visibility true then false set true at the second fan and return early, while all true
     * or a null list gives false.
     */
    private fun updateLockedFansFlag() {
        if (powerAccessActive.value == true) {
            if (isChannelOptionG()) {
                val fanList = fans.value
                fanList?.let {
                    for (feedUser in it) {
                        if (!feedUser.isUnlockFanVisible) {
                            hasLockedFans.setValue(true)
                            return
                        }
                    }
                }
                hasLockedFans.setValue(false)
            } else {
                hasLockedFans.setValue(true)
            }
        } else {
            hasLockedFans.setValue(false)
        }
    }

    /**
     * An empty FeedManager list clears powerAccessActive first, so updateLockedFansFlag then
     * reports no locked fans.
     */
    private fun refreshFanListState() {
        isListEmpty.setValue(FeedManager.getInstance().myFans.isNullOrEmpty())
        if (isListEmpty.value == true) {
            powerAccessActive.setValue(false)
        }
        updateLockedFansFlag()
    }

    /**
     * Does nothing without a user. On success it marks the first fan with that id visible in
     * FeedManager's list, copies the server's counts onto the session user, saves it, recomputes
     * the locked flag and posts the unlock and count events.
     */
    fun unlockFan(fanId: Int) {
        val currentUser = currentUser ?: return

        // unlocking goes true on subscribe and back to false on success or error through
        // doOnEvent.
        ApiManager.getInstance().unlockMyFan(fanId)
            .doOnSubscribe { unlocking.setValue(true) }
            .doOnEvent { _, _ -> unlocking.setValue(false) }
            .subscribe(
                { unlockFan ->
                    val myFans = FeedManager.getInstance().myFans
                    if (myFans != null) {
                        for (feedUser in myFans) {
                            if (feedUser.id == fanId) {
                                feedUser.isUnlockFanVisible = true
                                break
                            }
                        }
                    }
                    currentUser.myFansCount = unlockFan.myFansCount
                    currentUser.remainingFansToUnlockToday = unlockFan.remainingFansToUnlockToday
                    UserSession.getInstance().saveUser(currentUser)
                    updateLockedFansFlag()
                    EventBus.getDefault().post(MyFanUnlockedEvent(fanId))
                    EventBus.getDefault().post(MyFansCountUpdatedEvent())
                    fanUnlockResult.setValue(Pair(true, null))
                },
                { error ->
                    fanUnlockResult.setValue(Pair(false, error))
                }
            )
            .let {
                disposables.add(it)
            }
    }

    fun spendCreditsToUnlock(item: SpendCreditRule, duration: String) {
        val currentUser = currentUser ?: return
        
        // Despite its name, this is the share of the price paid: a 20 percent discount gives 80,
        // and no discount gives 100.
        val discountPercentage = discount?.let { 100 - it.discountPercentage } ?: 100
        // Compares in hundredths to avoid fractions: with 50 credits, a 60-credit rule and 80
        // paid, 5000 is not below 4800, so the request goes ahead; with no discount, 5000 < 6000
        // sets insufficientCredits and sends nothing.
        if (currentUser.credits * 100 < item.credits * discountPercentage) {
            insufficientCredits.setValue(true)
        } else {
            ApiManager.getInstance().unlockMyFans(currentUser.id, item.days)
                .doOnSubscribe { unlocking.setValue(true) }
                .doOnEvent { _, _ -> unlocking.setValue(false) }
                .subscribe(
                    { unlockExpired ->
                        showSpendToast(item, "coin")
                        // A response without unlockedFansUntil only triggers the analytics call
                        // above; unlockResult is not set and the user is not changed.
                        if (!TextUtils.isEmpty(unlockExpired.unlockedFansUntil)) {
                            unlockResult.setValue(Pair(duration, null))
                            // Clearing powerAccessActive before recomputing makes hasLockedFans
                            // false.
                            powerAccessActive.setValue(false)
                            updateLockedFansFlag()
                            refreshFanCountOf(currentUser)
                            // The session user is saved with the new balance and expiry, and the
                            // MyFansUnlockedEvent posted next makes this view model's own handler
                            // refresh creditBalance from it.
                            currentUser.credits = currentUser.credits - item.credits
                            currentUser.unlockedFansUntil = unlockExpired.unlockedFansUntil
                            UserSession.getInstance().saveUser(currentUser)
                            EventBus.getDefault().post(MyFansUnlockedEvent())
                            SyncUserJob.enqueue()
                        }
                    },
                    { error ->
                        unlockResult.setValue(Pair(null, error))
                    }
                )
                .let {
                    disposables.add(it)
                }
        }
    }

    /**
     * Forces a refresh when the list is null or empty, unlike refreshFansDefault, which loads only
     * when it is null.
     */
    fun loadFansIfEmpty() {
        if (CollectionUtils.isEmpty(fans.value)) {
            refreshFans(true)
        }
    }

    /**
     * Uses the same condition under which refreshFans resets the count: unlocked fans active, or
     * isPowerAccountExpired false.
     */
    fun clearNewFansCount() {
        val user = currentUser
        if (user != null && (user.isUnlockedFansActive || !user.isPowerAccountExpired)) {
            refreshFanCountOf(user)
        }
    }

    /**
     * Runs only when no page load is in progress and a cursor is left. Each page is deduplicated
     * against FeedManager's list, interleaved, then appended there, and fans is set from
     * FeedManager so the view sees the merged list.
     */
    fun loadMoreFans() {
        val user = currentUser ?: return
        if (loadingMore.value == false && !cursor.isNullOrEmpty()) {
            AnalyticsLogger.logLoadData("fans")
            // Filtering and ordering run on the computation scheduler, then results return to the
            // main thread so the LiveData can be set with setValue.
            ApiManager.getInstance().getMyFans(user.id, cursor)
                .doOnSubscribe { loadingMore.setValue(true) }
                .observeOn(Schedulers.computation())
                .map { removeDuplicateUsers(it) }
                .map { arrangeFeedList(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> loadingMore.setValue(false) }
                .subscribe(
                    { response ->
                        cursor = response.meta.nextCursor
                        // The cursor was already taken from the response. An empty page, including
                        // one emptied by deduplication, counts as the end: fans is republished
                        // only if FeedManager holds more than the view does, and reachedEnd fires.
                        if (response.feedUsers.isNotEmpty()) {
                            FeedManager.getInstance().addMyFans(response.feedUsers)
                            fans.setValue(FeedManager.getInstance().myFans)
                        } else {
                            val fanList = fans.value
                            if (fanList != null && fanList.size < FeedManager.getInstance().myFans.size) {
                                fans.setValue(FeedManager.getInstance().myFans)
                            }
                            reachedEnd.setValue(true)
                        }
                        updateLockedFansFlag()
                    },
                    { error ->
                        Timber.e(error)
                    }
                )
                .let {
                    disposables.add(it)
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserReloadedEvent) {
        // The view is asked to reload through reloadRequest; nothing is fetched here.
        reloadRequest.setValue(true)
    }

    /**
     * Without forceRefresh it loads only when fans has never been set. The cursor is cleared so
     * the first page is requested. It is stored again only when that page has fans, so an empty
     * result leaves hasCursor false.
     */
    fun refreshFans(forceRefresh: Boolean = false) {
        val user = currentUser
        if (user != null && (forceRefresh || fans.value == null)) {
            AnalyticsLogger.logLoadData("fans")
            cursor = null
            ApiManager.getInstance().getMyFans(user.id, cursor)
                .doOnSubscribe {
                    refreshing.setValue(true)
                    // isListEmpty is cleared here and set again from FeedManager once the response
                    // arrives.
                    isListEmpty.setValue(false)
                }
                .observeOn(Schedulers.computation())
                .map { arrangeFeedList(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> refreshing.setValue(false) }
                .subscribe(
                    { myFansResponse ->
                        if (myFansResponse.feedUsers.isNotEmpty()) {
                            cursor = myFansResponse.meta.nextCursor
                            // True when fans are not unlocked and isPowerAccountExpired is true;
                            // only otherwise is the new-fans count reset.
                            val isPremiumAccess = !user.isUnlockedFansActive && user.isPowerAccountExpired
                            powerAccessActive.setValue(isPremiumAccess)
                            if (!isPremiumAccess) {
                                refreshFanCountOf(user)
                            }
                            FeedManager.getInstance().setMyFansList(myFansResponse.feedUsers)
                            fans.setValue(FeedManager.getInstance().myFans)
                        } else {
                            // An empty first page still replaces FeedManager's list, so fans from
                            // an earlier load are dropped.
                            FeedManager.getInstance().setMyFansList(myFansResponse.feedUsers)
                            fans.setValue(emptyList())
                        }
                        isListEmpty.setValue(FeedManager.getInstance().myFans.isNullOrEmpty())
                        updateLockedFansFlag()
                    },
                    { error ->
                        Timber.e(error)
                    }
                )
                .let {
                    disposables.add(it)
                }
        }
    }

    /**
     * With a rule it logs days plus any discount: 7 days with a 20 percent discount gives
     * 7day20off, and with none it gives 7day. Without a rule it logs value.
     */
    fun showSpendToast(spendCreditRule: SpendCreditRule?, value: String) {
        if (spendCreditRule != null) {
            val discountText = discount?.let { "${it.discountPercentage}off" } ?: ""
            val format = String.format(
                Locale.getDefault(),
                "%dday%s",
                spendCreditRule.days,
                discountText
            )
            AnalyticsLogger.logUnlockFans(format)
        } else {
            AnalyticsLogger.logUnlockFans(value)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserCreditsUpdatedEvent) {
        val currentUser = currentUser
        if (currentUser != null) {
            creditBalance.setValue(currentUser.credits.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PowerAccountUpdatedEvent) {
        val currentUser = currentUser
        if (currentUser != null) {
            isPowerAccount.setValue(currentUser.isPowerAccountExpired)
            if (powerAccessActive.value == true) {
                powerAccessActive.setValue(!currentUser.isUnlockedFansActive && currentUser.isPowerAccountExpired)
            }
            fans.setValue(FeedManager.getInstance().myFans)
            updateLockedFansFlag()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyFansUnlockedEvent?) {
        val currentUser = currentUser
        if (currentUser != null) {
            creditBalance.setValue(currentUser.credits.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyFanMatchedEvent) {
        // Republishes FeedManager's list, then recomputes the empty and locked state from it.
        fans.setValue(FeedManager.getInstance().myFans)
        refreshFanListState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyFanStatusChangedEvent) {
        // Only republishes the list; the empty and locked state are left as they are.
        fans.setValue(FeedManager.getInstance().myFans)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveFeedUserEvent) {
        // Gated on removeMyFan's result, so an id that is not in the list causes no LiveData
        // change.
        if (FeedManager.getInstance().removeMyFan(event.userId)) {
            fans.setValue(FeedManager.getInstance().myFans)
            refreshFanListState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceivedRewindEvent) {
        // Handled like RemoveFeedUserEvent, keyed on the rewound user's id.
        if (FeedManager.getInstance().removeMyFan(event.userId)) {
            fans.setValue(FeedManager.getInstance().myFans)
            refreshFanListState()
        }
    }

    fun hasCursor(): Boolean {
        return !cursor.isNullOrEmpty()
    }

    fun isUserEligible(): Boolean {
        val currentUser = currentUser
        // False when there is no user.
        return currentUser?.hasRemainingFansToUnlock() == true
    }

    fun getSpendCreditRules(): ArrayList<SpendCreditRule>? {
        val currentUser = currentUser
        val channelSetting = currentUser?.channelSetting
        // Null when the user, the channel setting or the rule set is missing.
        return channelSetting?.spendCreditRules?.rules
    }

    fun isChannelOptionG(): Boolean {
        val currentUser = currentUser
        return currentUser?.isChannelOptionG == true
    }

    fun hasPremiumAccess(): Boolean {
        val currentUser = currentUser
        // True only when a user exists and isCoinUnlockPayment is true.
        return currentUser?.isCoinUnlockPayment == true
    }

    fun refreshFansDefault() {
        // Loads only if fans has never been set; an existing list, even an empty one, is kept.
        refreshFans(false)
    }

    override fun onCleared() {
        // Disposing stops pending requests from reaching their callbacks, and the isRegistered
        // check skips unregistering when not registered.
        disposables.dispose()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * Runs after the server reset succeeds. It zeroes the local count, saves the user and
         * posts the count event, and as a companion member it holds no view model state.
         */
        private fun resetNewFanCount(user: User) {
            user.myFansCount = 0
            UserSession.getInstance().saveUser(user)
            EventBus.getDefault().post(MyFansCountUpdatedEvent())
        }
    }
}
