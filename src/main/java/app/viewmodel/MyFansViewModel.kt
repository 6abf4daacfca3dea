package app.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.SparseIntArray

import androidx.lifecycle.a_2
import androidx.lifecycle.w_2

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

import rp.c_2
import rp.l_2

import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

class MyFansViewModel(application: Application) : a_2(application) {
    
    private val currentUser: User?
        get() = UserSession.getInstance().currentUser

    val creditBalance = w_2<String>()
    val reloadRequest = SingleEventLiveData<Boolean>()
    val refreshing = w_2<Boolean>(false)
    val loadingMore = w_2<Boolean>(false)
    val reachedEnd = SingleEventLiveData<Boolean>()
    val hasLockedFans = w_2<Boolean>()
    val isPowerAccount = w_2<Boolean>()
    val unlocking = w_2<Boolean>()
    val insufficientCredits = SingleEventLiveData<Boolean>()
    val isListEmpty = w_2<Boolean>()
    val powerAccessActive = w_2<Boolean>()
    val unlockResult = w_2<Pair<String?, Throwable?>>()
    val fanUnlockResult = w_2<Pair<Boolean?, Throwable?>>()
    val fans = w_2<List<FeedUser>>()
    
    /**
     * Read once at construction; a discount granted later is not seen by this instance.
     */
    val discount: DiscountReward? = currentUser?.getDiscountsByType("my_fans")?.firstOrNull()
    
    private val disposables = rk.a_2()
    private var cursor: String? = null

    init {
        // Registers for the onEvent handlers below; unregistered in h.
        c_2.d().q(this)
        creditBalance.o(currentUser?.credits.toString())
        isPowerAccount.o(currentUser?.isPowerAccountExpired)
    }

    /**
     * Drops response users whose id is already in myFanFeeds so paging cannot add the same fan
     * twice; the value 0 is a marker and -1 means absent, so ids map to presence only.
     */
    private fun removeDuplicateUsers(response: FeedUserResponse): FeedUserResponse {
        if (response.feedUsers.isNotEmpty()) {
            val myFans = FeedManager.getInstance().myFanFeeds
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
            
            // Replaces the list only when something was removed, leaving the response untouched
            // otherwise.
            if (feedUserList.size != response.feedUsers.size) {
                response.feedUsers = feedUserList
            }
        }
        return response
    }

    // Clears the new-fans counter on the server when there is one, then notifies listeners
    private fun refreshFanCountOf(user: User) {
        if (user.myFansCount > 0) {
            ApiManager.getInstance().resetMyFansCount(user.id)
                .e({ resetNewFanCount(user) }, { error -> hq.a_2.a.c(error) })
                .let {
                    disposables.b(it)
                }
        } else {
            c_2.d().m(MyFansCountUpdatedEvent())
        }
    }

    private fun arrangeFeedList(response: FeedUserResponse): FeedUserResponse {
        if (response.feedUsers.isNotEmpty()) {
            val list = FeedUser.arrangeFeeds(response.feedUsers, FeedManager.getInstance().myFanFeeds)
            response.feedUsers = list
        }
        return response
    }

    /**
     * Locked fans exist only while powerAccessActive is true; with channel option G it depends on
     * any fan still hidden, otherwise all are treated as locked.
     */
    private fun updateLockedFansFlag() {
        if (powerAccessActive.f() == true) {
            if (isChannelOptionG()) {
                val fanList = fans.f()
                // Returns on the first hidden fan so the false below is set only when every fan is
                // visible or the list is null.
                fanList?.let {
                    for (feedUser in it) {
                        if (!feedUser.isUnlockFanVisible) {
                            hasLockedFans.o(true)
                            return
                        }
                    }
                }
                hasLockedFans.o(false)
            } else {
                hasLockedFans.o(true)
            }
        } else {
            hasLockedFans.o(false)
        }
    }

    /**
     * An empty stored list also clears powerAccessActive, which in turn makes hasLockedFans false.
     */
    private fun refreshFanListState() {
        isListEmpty.o(FeedManager.getInstance().myFanFeeds.isNullOrEmpty())
        if (isListEmpty.f() == true) {
            powerAccessActive.o(false)
        }
        updateLockedFansFlag()
    }

    fun unlockFan(fanId: Int) {
        val currentUser = currentUser ?: return

        ApiManager.getInstance().unlockFan(fanId)
            .j { unlocking.o(true) }
            .i { _, _ -> unlocking.o(false) }
            .subscribe(
                { unlockFan ->
                    val myFans = FeedManager.getInstance().myFanFeeds
                    // Marks the matching stored fan visible in place so the next fans post shows
                    // it unlocked without a reload.
                    if (myFans != null) {
                        for (feedUser in myFans) {
                            if (feedUser.id == fanId) {
                                feedUser.isUnlockFanVisible = true
                                break
                            }
                        }
                    }
                    // Takes counts from the server reply rather than decrementing locally, then
                    // saves the user before posting events so listeners read the new values.
                    currentUser.myFansCount = unlockFan.myFansCount
                    currentUser.remainingFansToUnlockToday = unlockFan.remainingFansToUnlockToday
                    UserSession.getInstance().saveUser(currentUser)
                    updateLockedFansFlag()
                    c_2.d().m(MyFanUnlockedEvent(fanId))
                    c_2.d().m(MyFansCountUpdatedEvent())
                    fanUnlockResult.o(Pair(true, null))
                },
                { error ->
                    fanUnlockResult.o(Pair(false, error))
                }
            )
            .let {
                disposables.b(it)
            }
    }

    fun spendCreditsToUnlock(item: SpendCreditRule, duration: String) {
        val currentUser = currentUser ?: return
        
        val discountPercentage = discount?.let { 100 - it.discountPercentage } ?: 100
        // Compares in hundredths so the discount needs no fractional math, e.g. 50 credits, item
        // 60, discountPercentage 20 gives 5000 < 6000*80=4800? no, so unlock proceeds; without a
        // discount the factor is 100 and this is credits < item.credits.
        if (currentUser.credits * 100 < item.credits * discountPercentage) {
            insufficientCredits.o(true)
        } else {
            ApiManager.getInstance().unlockFansByCredits(currentUser.id, item.days)
                .j { unlocking.o(true) }
                .i { _, _ -> unlocking.o(false) }
                .subscribe(
                    { unlockExpired ->
                        showSpendToast(item, "coin")
                        // An empty unlockedUntil counts as no unlock: nothing is updated and
                        // unlockResult is not posted, so observers see only the toast log.
                        if (!TextUtils.isEmpty(unlockExpired.unlockedUntil)) {
                            unlockResult.o(Pair(duration, null))
                            powerAccessActive.o(false)
                            updateLockedFansFlag()
                            refreshFanCountOf(currentUser)
                            // Deducts the full item.credits even when a discount applied and the
                            // affordability check used the reduced price.
                            currentUser.credits = currentUser.credits - item.credits
                            currentUser.unlockedFansUntil = unlockExpired.unlockedUntil
                            UserSession.getInstance().saveUser(currentUser)
                            c_2.d().m(MyFansUnlockedEvent())
                            SyncUserJob.schedule()
                        }
                    },
                    { error ->
                        unlockResult.o(Pair(null, error))
                    }
                )
                .let {
                    disposables.b(it)
                }
        }
    }

    fun loadFansIfEmpty() {
        if (CollectionUtils.isEmpty(fans.f())) {
            refreshFans(true)
        }
    }

    fun clearNewFansCount() {
        val user = currentUser
        if (user != null && (user.isUnlockedFansActive || !user.isPowerAccountExpired)) {
            refreshFanCountOf(user)
        }
    }

    fun loadMoreFans() {
        val user = currentUser ?: return
        // Requires loadingMore to be explicitly false and a non-empty cursor, so a second call
        // while a page is in flight, or after the last page, does nothing.
        if (loadingMore.f() == false && !cursor.isNullOrEmpty()) {
            AnalyticsLogger.logLoadData("fans")
            ApiManager.getInstance().getMyFans(user.id, cursor)
                .j { loadingMore.o(true) }
                .t(nl.a_2.a())
                .s { removeDuplicateUsers(it) }
                .s { arrangeFeedList(it) }
                .t(qk.a_2.a())
                .i { _, _ -> loadingMore.o(false) }
                .subscribe(
                    { response ->
                        cursor = response.meta.nextCursor
                        // An empty page means the end: the cursor was already set from meta, and
                        // fans is re-posted only if the stored feed grew beyond what observers
                        // last saw.
                        if (response.feedUsers.isNotEmpty()) {
                            FeedManager.getInstance().addMyFans(response.feedUsers)
                            fans.o(FeedManager.getInstance().myFanFeeds)
                        } else {
                            val fanList = fans.f()
                            if (fanList != null && fanList.size < FeedManager.getInstance().myFanFeeds.size) {
                                fans.o(FeedManager.getInstance().myFanFeeds)
                            }
                            reachedEnd.o(true)
                        }
                        updateLockedFansFlag()
                    },
                    { error ->
                        hq.a_2.a.c(error)
                    }
                )
                .let {
                    disposables.b(it)
                }
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserReloadedEvent) {
        reloadRequest.o(true)
    }

    fun refreshFans(forceRefresh: Boolean = false) {
        val user = currentUser
        // Without forceRefresh this loads only when fans has never been posted; an empty list
        // posted earlier still blocks a reload.
        if (user != null && (forceRefresh || fans.f() == null)) {
            AnalyticsLogger.logLoadData("fans")
            // Clears the cursor so the request fetches the first page and a later loadMoreFans
            // continues from the new response.
            cursor = null
            ApiManager.getInstance().getMyFans(user.id, cursor)
                .j {
                    refreshing.o(true)
                    isListEmpty.o(false)
                }
                .t(nl.a_2.a())
                .s { arrangeFeedList(it) }
                .t(qk.a_2.a())
                .i { _, _ -> refreshing.o(false) }
                .subscribe(
                    { myFansResponse ->
                        if (myFansResponse.feedUsers.isNotEmpty()) {
                            // The cursor is updated only when the first page has users; on an
                            // empty first page it stays null, so hasCursor is false.
                            cursor = myFansResponse.meta.nextCursor
                            // True when neither unlocked-fans nor power access is active, i.e.
                            // fans are shown locked; only when access exists is the new-fan
                            // counter reset.
                            val isPremiumAccess = !user.isUnlockedFansActive && user.isPowerAccountExpired
                            powerAccessActive.o(isPremiumAccess)
                            if (!isPremiumAccess) {
                                refreshFanCountOf(user)
                            }
                            FeedManager.getInstance().myFansList = myFansResponse.feedUsers
                            fans.o(FeedManager.getInstance().myFanFeeds)
                        } else {
                            fans.o(emptyList())
                        }
                        isListEmpty.o(FeedManager.getInstance().myFanFeeds.isNullOrEmpty())
                        updateLockedFansFlag()
                    },
                    { error ->
                        hq.a_2.a.c(error)
                    }
                )
                .let {
                    disposables.b(it)
                }
        }
    }

    fun showSpendToast(spendCreditRule: SpendCreditRule?, value: String) {
        if (spendCreditRule != null) {
            // Adds e.g. "20off" after the days, so 7 days with a 20 percent discount logs
            // "7day20off"; without a discount it logs "7day".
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

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserCreditsUpdatedEvent) {
        val currentUser = currentUser
        if (currentUser != null) {
            creditBalance.o(currentUser.credits.toString())
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PowerAccountUpdatedEvent) {
        val currentUser = currentUser
        if (currentUser != null) {
            isPowerAccount.o(currentUser.isPowerAccountExpired)
            // Only narrows an already active flag; it never turns powerAccessActive on here.
            if (powerAccessActive.f() == true) {
                powerAccessActive.o(!currentUser.isUnlockedFansActive && currentUser.isPowerAccountExpired)
            }
            fans.o(FeedManager.getInstance().myFanFeeds)
            updateLockedFansFlag()
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyFansUnlockedEvent?) {
        val currentUser = currentUser
        if (currentUser != null) {
            creditBalance.o(currentUser.credits.toString())
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyFanMatchedEvent) {
        fans.o(FeedManager.getInstance().myFanFeeds)
        refreshFanListState()
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyFanStatusChangedEvent) {
        fans.o(FeedManager.getInstance().myFanFeeds)
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveFeedUserEvent) {
        // Updates state only if the fan was actually in the stored list.
        if (FeedManager.getInstance().removeMyFan(event.userId)) {
            fans.o(FeedManager.getInstance().myFanFeeds)
            refreshFanListState()
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceivedRewindEvent) {
        if (FeedManager.getInstance().removeMyFan(event.userId)) {
            fans.o(FeedManager.getInstance().myFanFeeds)
            refreshFanListState()
        }
    }

    fun hasCursor(): Boolean {
        return !cursor.isNullOrEmpty()
    }

    fun isUserEligible(): Boolean {
        val currentUser = currentUser
        return currentUser?.hasRemainingFansToUnlock() == true
    }

    fun getSpendCreditRules(): ArrayList<SpendCreditRule>? {
        val currentUser = currentUser
        val channelSetting = currentUser?.channelSetting
        return channelSetting?.spendCreditRules?.rules
    }

    fun isChannelOptionG(): Boolean {
        val currentUser = currentUser
        return currentUser?.isChannelOptionG == true
    }

    fun hasPremiumAccess(): Boolean {
        val currentUser = currentUser
        return currentUser?.isCoinUnlockPayment == true
    }

    fun refreshFansDefault() {
        refreshFans(false)
    }

    /**
     * Disposes pending requests and unregisters from the event bus so no callback posts to this
     * cleared view model.
     */
    override fun h() {
        disposables.d()
        if (c_2.d().k(this)) {
            c_2.d().s(this)
        }
    }

    companion object {
        private fun resetNewFanCount(user: User) {
            user.myFansCount = 0
            UserSession.getInstance().saveUser(user)
            c_2.d().m(MyFansCountUpdatedEvent())
        }
    }
}
