/*
 * Connects ApiManager network calls to the cached session user held by UserSession. Each update
 * method sends a request and, on success, writes the change into the session user and posts an
 * event on AppEventBus so other components can react. Several methods compose
 * SchedulerProvider.ioToMain or use explicit observeOn calls to move work and delivery between
 * threads. unblockUser, updateFeedSearchHidden and blockUser add no scheduler of their own, so
 * their callers pick the threads. currentUser is read again at every access, so a callback sees
 * whatever user UserSession holds when it runs.
 */
package app.api

import android.app.Application
import app.events.AppEventBus
import app.util2.Logger
import app.rx.SchedulerProvider
import app.util.FeedManager
import app.util2.BlockChecker
import app.session.AppPreferences2
import app.session.UserSession
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.Label
import com.mingle.twine.models.User
import com.mingle.twine.models.UserSetting
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged
import com.mingle.twine.models.eventbus.UnblockUserEvent
import com.mingle.twine.models.eventbus.UserReloadedEvent
import com.mingle.twine.models.eventbus.UserSetttingUpdatedEvent
import com.mingle.twine.models.requests.Base
import com.mingle.twine.models.requests.UpdateFeedSearchHidden
import com.mingle.twine.models.requests.UpdateUserSetting
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserRepository(private val application: Application, private val appRepository: ApiManager) {

    /**
     * Looks up UserSession.user2 on every access and may be null; nothing is cached in this class.
     */
    private val currentUser: User?
        get() = UserSession.getInstance().user2

    /**
     * Returns a detached copy of the session user that callers can edit without touching the
     * cached instance. Returns null when there is no session user, because Gson serialises null
     * and reads it back as null.
     */
    fun copyUserWithSettings(): User? {
        val gson = Gson()
        // The Gson round trip builds new objects, so changes to the copy do not reach UserSession.
        val user = gson.fromJson(gson.toJson(currentUser), User::class.java)
        if (user != null) {
            // A missing setting is filled with a default that has every channel enabled, so
            // editors always get a setting object.
            if (user.userSetting == null) {
                val setting = UserSetting()
                setting.userId = user.id
                setting.emailEnabled = true
                setting.pushEnabled = true
                setting.smsEnabled = true
                setting.chatEnabled = true
                setting.feedEnabled = true
                setting.visitEnabled = true
                user.userSetting = setting
            }
        }

        return user
    }

    /**
     * Works only when a session user exists and its channel setting has labels enabled; otherwise
     * the Observable completes at once without emitting. Each response is merged into the user,
     * which is then saved.
     */
    fun updateLabels(selectedLabelNames: List<String>): Observable<ArrayList<Label>> =
        currentUser?.takeIf {
            it.channelSetting?.isLabelEnabled == true
        }?.let { user ->
            val base = Base(application).toMap()
            base["labels"] = selectedLabelNames

            appRepository
                .submitLabels(user.id, base)
                .doOnNext { submittedLabels ->
                    val exists = mutableSetOf<String>()
                    user.channelSetting.availableLabels.forEach { label ->
                        exists.add(label.name)
                    }

                    // Parallel to submittedLabels, e.g. a response of [A id 4, B id 9] gives [4,
                    // 9].
                    val labelIds = IntArray(submittedLabels.size)
                    submittedLabels.forEachIndexed { index, label ->
                        when (label.name) {
                            !in exists -> {
                                user.channelSetting.availableLabels.add(label)
                            }
                        }

                        labelIds[index] = label.id
                    }

                    user.labels = submittedLabels
                    user.labelIds = labelIds

                    UserSession.getInstance().saveUser(user)
                }
                .compose(SchedulerProvider.ioToMain())
        } ?: Observable.empty()


    /**
     * Unlike blockUser, success and failure both notify AppEventBus. doOnError only observes the
     * failure, so the error still reaches the subscriber after the failure event and log.
     */
    fun unblockUser(userId: Int): Completable = ApiManager
        .getInstance()
        .unblockUser(userId)
        .doOnComplete { postUnblockEvent(userId) }
        .doOnError { e: Throwable ->
            val event = UnblockUserEvent()
            event.status = "unblock_user_failed"
            event.userId = userId
            AppEventBus.getInstance().post(event)
            Logger.error(e)
        }


    /**
     * Removes userId from the cached blocked list only when BlockChecker reports it present, then
     * saves. The success event is posted even when nothing was removed or there is no session
     * user.
     */
    private fun postUnblockEvent(userId: Int) {
        currentUser?.takeIf {
            BlockChecker.isBlocked(it.blockedUserIds, userId)
        }?.let { user ->
            user.blockedUserIds =
                BlockChecker.withoutBlockedId(user.blockedUserIds, userId)
            UserSession.getInstance().saveUser(user)
        }

        val event = UnblockUserEvent()
        event.status = "unblock_user_success"
        event.userId = userId
        AppEventBus.getInstance().post(event)
    }

    /**
     * Builds the request first and takes the user id back from it. Each response updates the
     * in-memory flag and posts an event.
     */
    fun updateFeedSearchHidden(userId: Int, isHidden: Boolean):
            Observable<Any> {
        val request =
            UpdateFeedSearchHidden(application).apply {
                this.userId = userId
                this.feedSearchHidden = isHidden
            }

        return ApiManager.getInstance()
            .updateFeedSearchHidden(request.userId, request)
            .doOnNext { response -> onFeedSearchHiddenUpdated(request, response) }
    }

    /**
     * Reads the sale status before sending so it can be compared with the status in the response.
     * The response passes through UserCacheLoader before it becomes the session user.
     */
    fun updateUser(newUser: User): Observable<User> {
        val originalSaleStatus = FeedManager.getInstance().isSaleActive

        newUser.deviceId = AppPreferences2.getInstance().getDeviceId(application)
        return ApiManager.getInstance().updateUser(newUser.id, newUser)
            .flatMapSingle { UserCacheLoader(it) }
            .doOnNext { updatedUser ->
                onUserReloaded(updatedUser)

                // Refresh the unread count when the sale status differs from the one before the update
                val saleStatusChanged =
                    ((updatedUser?.saleEventCampaign?.isActive()) == originalSaleStatus)
                if (!saleStatusChanged) {
                    FeedManager.getInstance().refreshUnreadCount(application.applicationContext)
                }
            }
            .compose(SchedulerProvider.ioToMain())
    }

    /**
     * Replaces the session user through setUser and announces the reload. updateUser and fetchUser
     * both use it.
     */
    private fun onUserReloaded(user: User) {
        UserSession.getInstance().setUser(user)
        AppEventBus.getInstance().post(UserReloadedEvent())
    }

    /**
     * Stores the setting the caller passed, not the response. The save runs on an IO thread, and
     * the result is then delivered on the main thread.
     */
    fun updateUserSetting(newUserSetting: UserSetting): Observable<Any> {
        return UpdateUserSetting(application, newUserSetting)
            .let { updateUserSetting ->
                ApiManager.getInstance()
                    .updateUserSetting(updateUserSetting.userId, updateUserSetting)
                    .observeOn(Schedulers.io())
                    .doOnNext {
                        onUserSettingUpdated(newUserSetting, it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            }

    }

    /**
     * Passes the call through, with work on IO and delivery on the main thread.
     */
    fun getDailySetFeedUsers(): Single<ArrayList<FeedUser>> {
        return ApiManager.getInstance().dailySetOfLike.compose(SchedulerProvider.ioToMain())
    }

    fun sendDailySelection(ids: List<Int>): Maybe<JsonObject> {
        return ApiManager.getInstance().sendDailySetOfLike(ids).compose(SchedulerProvider.ioToMain())
    }

    /**
     * The response is ignored. user2 is read without a null check, so this expects a session user
     * to exist.
     */
    private fun onUserSettingUpdated(newUserSetting: UserSetting, response: Any) {
        val user = UserSession.getInstance().user2
        user.userSetting = newUserSetting
        UserSession.getInstance().saveUser(user)

        AppEventBus.getInstance().post(UserSetttingUpdatedEvent())
    }

    /**
     * Changes the flag only in memory, with no saveUser call. The event is posted even when there
     * is no session user.
     */
    private fun onFeedSearchHiddenUpdated(request: UpdateFeedSearchHidden, response: Any) {
        currentUser?.also {
            it.isFeedSearchHidden = request.feedSearchHidden
        }

        AppEventBus.getInstance().post(
            FeedSearchHiddenChanged(request.feedSearchHidden)
        )
    }

    /**
     * Reloads the user from the server and keeps it as the session user. The flag is the callers'
     * (false for the signed-in user's own profile); the reload endpoint takes none.
     */
    fun fetchUser(userId: Int, showCaseMode: Boolean): Single<User> =
        ApiManager.getInstance().reloadUserInfo(userId, Base(application).toMap())
            .doOnSuccess { onUserReloaded(it) }
            .compose(SchedulerProvider.ioToMain())

    /**
     * Sends the request only: it makes no change to the session user, posts no event and sets no
     * scheduler.
     */
    fun blockUser(userId: Int): Completable = ApiManager.getInstance().blockUser(userId)
}
