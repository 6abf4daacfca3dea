/*
 * Wraps the database's DAO in static calls for charms, notifications, users, feed users and queued
 * file uploads, each fetching the DAO anew through TwineRoomDatabase.getDatabase on the
 * application instance. Private blocking helpers do the DAO work on the calling thread. The Async
 * variants wrap those helpers in RxJava sources, most of them on the io scheduler, and either
 * return the source for the caller to subscribe or subscribe themselves with this package's small
 * callback objects. Several notification changes also update the FeedManager unread badge or post
 * the ReloadNotifications EventBus event. Top-level functions after the class forward to the
 * companion so callers can import them by name.
 */
package app.dao

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.Charm
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.FileUploadData
import com.mingle.twine.models.Notification
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.ReloadNotifications
import com.mingle.twine.room.TwineRoomDatabase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import app.rx.SchedulerProvider
import app.session.UserSession
import app.util.FeedManager
import app.util2.Logger

class DbRepository {

    companion object {

        /**
         * Returns a cold Completable that deletes on the io scheduler and reports on the main
         * thread, so nothing is deleted until the caller subscribes. A null charm gives null
         * instead of a Completable, so callers must null-check.
         */
        @JvmStatic
        fun deleteCharmAsync(charm: Charm?): Completable? {
            if (charm != null) {
                return Completable.fromCallable { deleteCharmBlocking(charm) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            return null
        }

        private fun deleteCharmBlocking(charm: Charm) {
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance()).dao().deleteCharm(charm)
        }

        /**
         * Does the cutoff delete on the calling thread; deleteOldNotificationsAsync is the variant
         * that runs it through a scheduler.
         */
        fun deleteOldNotificationsBlocking() {
            // Notifications older than 60 days are removed
            val cutoffTimestamp = System.currentTimeMillis() - 60L * 24 * 60 * 60 * 1000
            // The window works out to 5,184,000,000 ms. The leading 60L makes the whole product a
            // Long, which it has to be because the value is larger than Int's 2,147,483,647.
            TwineRoomDatabase
                .getDatabase(TwineApplication.getInstance())
                .dao()
                .deleteNotificationsBefore(cutoffTimestamp)
        }

        /**
         * Returns the Long from the DAO insert, and insertNotificationAsync emits that value.
         */
        private fun insertNotificationBlocking(notification: Notification): Long {
            return TwineRoomDatabase
                .getDatabase(TwineApplication.getInstance())
                .dao()
                .insertNotification(notification)
        }

        /**
         * A null user is skipped, and insertUserAsync still completes with Unit in that case.
         */
        private fun insertUserBlocking(user: User?) {
            user?.let {
                TwineRoomDatabase
                    .getDatabase(TwineApplication.getInstance())
                    .dao()
                    .insertUser(it)
            }
        }

        /**
         * Returns true whenever clearAllUsers returns. A failure arrives as a thrown exception,
         * which clearAllAsync turns into an error signal.
         */
        private fun clearAllBlocking(): Boolean {
            TwineRoomDatabase
                .getDatabase(TwineApplication.getInstance())
                .dao()
                .clearAllUsers()
            return true
        }

        /**
         * A null user is a no-op; only updateFeedUserAsync calls this.
         */
        private fun updateFeedUserBlocking(user: FeedUser?) {
            user?.let {
                TwineRoomDatabase
                    .getDatabase(TwineApplication.getInstance())
                    .dao()
                    .updateFeedUser(it)
            }
        }

        /**
         * Looks up the stored charm synchronously on the calling thread and changes newCharm in
         * place; nothing is written back to the database. With no stored charm, newCharm stays as
         * given, and any thrown error is logged through Logger.d and swallowed.
         */
        @JvmStatic
        fun mergeCharmFields(newCharm: Charm, preserveSummaryMessage: Boolean) {
            try {
                // Copy the name and profile photo of the stored charm with the same id
                // onto the new charm.
                val oldCharm = getCharmById(newCharm.id)
                if (oldCharm != null) {
                    val oldName = oldCharm.name
                    val oldPhoto = oldCharm.profilePhotoUrl
                    newCharm.name = oldName
                    newCharm.profilePhotoUrl = oldPhoto
                    // Example: stored summary "a" and new summary "b" give "a" when the flag is
                    // true and "b" when it is false. The name and photo come from the stored charm
                    // in both cases, even when those values are null.
                    if (preserveSummaryMessage) {
                        newCharm.summaryMessage = oldCharm.summaryMessage
                    }
                }
            } catch (e: Throwable) {
                Logger.d(e)
            }
        }

        /**
         * Writes through insertFeedUser on the calling thread, and a null user is a no-op.
         * addLikedUserIds calls it from its io subscription.
         */
        @JvmStatic
        fun saveFeedUser(user: FeedUser?) {
            user?.let {
                TwineRoomDatabase
                    .getDatabase(TwineApplication.getInstance())
                    .dao()
                    .insertFeedUser(it)
            }
        }

        /**
         * Returns the same instance it was given. If the session has a saved user, sayHiCountMap,
         * matchIds, flagIds and remindedUserIds are copied from it over whatever the incoming user
         * held, and channelSetting is copied only when the incoming one is null. The user is saved
         * through UserSession even when no saved user exists; a null user is returned with nothing
         * saved.
         */
        @SuppressLint("CheckResult")
        @JvmStatic
        fun applyCurrentUserDetails(user: User?): User? {
            // Carry over locally kept fields from the currently saved user before saving
            if (user != null) {
                val dbUser = UserSession.getInstance().databaseUser
                if (dbUser != null) {
                    user.sayHiCountMap = dbUser.sayHiCountMap
                    user.matchIds = dbUser.matchIds
                    user.flagIds = dbUser.flagIds
                    user.remindedUserIds = dbUser.remindedUserIds
                    if (user.channelSetting == null) {
                        user.channelSetting = dbUser.channelSetting
                    }
                }
                UserSession.getInstance().saveUser(user)
            }
            return user
        }

        /**
         * Deletes on the calling thread, then recounts unread and posts ReloadNotifications. The
         * delete has already returned by the time the recount and the listeners run.
         */
        @JvmStatic
        fun deleteNotifications(ids: List<Long>) {
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .deleteNotificationsByIds(ids)
            FeedManager.getInstance().refreshUnreadCount(TwineApplication.getInstance())
            EventBus.getDefault().post(ReloadNotifications())
        }

    	/**
    	 * Fire-and-forget: the threading comes from SchedulerProvider.transformer, and a failure
    	 * only prints its stack trace.
    	 */
    	@SuppressLint("CheckResult")
    	@JvmStatic
    	fun deleteOldNotificationsAsync() {
            Completable.fromCallable { deleteOldNotificationsBlocking() }
                .compose(SchedulerProvider.transformer<Any>())
                .subscribe({ }, PrintStackTraceHandler)
        }

        /**
         * Updates the queued upload row through updateFileUpload on the calling thread; a null
         * argument is ignored.
         */
        @SuppressLint("CheckResult")
        fun saveFileUpload(data: FileUploadData?) {
            data?.let {
                TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                    .dao()
                    .updateFileUpload(it)
            }
        }

        /** The uploads MediaUploadJob has still to send. */
        val pendingUploads: List<FileUploadData>?
            get() = getFileUploads()

        /**
         * Inserts synchronously on the calling thread, unlike insertFileUploadAsync, which uses
         * the io scheduler and drops errors.
         */
        fun insertUpload(data: FileUploadData) = insertFileUploadBlocking(data)

        /** Forgets a queued upload, sent or given up. */
        fun deleteUpload(data: FileUploadData?) {
            // Deletes by filename with raw SQL on the writable database instead of through a DAO
            // method. Every row with that filename is removed, and the filename is bound as a
            // query argument.
            data?.let {
                TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                    .openHelper.writableDatabase
                    .execSQL("DELETE FROM file_upload_data WHERE filename = ?", arrayOf<Any?>(it.filename))
            }
        }

        /**
         * Runs a fresh query on each call; pendingUploads reads through this method.
         */
        fun getFileUploads(): List<FileUploadData>? =
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .getFileUploads()

        /**
         * A null id returns null without opening the database; any other id is a synchronous
         * lookup on the calling thread.
         */
        @JvmStatic
        fun getCharmById(integer: Int?): Charm? {
            if (integer != null) {
                return TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                    .dao()
                    .getCharmById(integer)
            }
            return null
        }

        /**
         * Hands back the DAO's LiveData unchanged; the id is an Int here, while getFeedUserById
         * takes a String, matching the DAO signatures.
         */
        @JvmStatic
        fun observeFeedUser(i: Int): LiveData<FeedUser> =
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .observeFeedUser(i)

        @JvmStatic
        fun getFeedUserById(userId: String): FeedUser? =
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .getFeedUserById(userId)

        /**
         * Converts the Int ids to strings for the DAO, so [3, 17] becomes ["3", "17"]. A null list
         * gives a Single that fails with a bare Throwable, whereas findFeedUsers returns null for
         * a null list.
         */
        fun findFeedUsersByIntIds(list: List<Int>?): Single<List<FeedUser>> {
            if (list != null) {
                val ids = list.map { it.toString() }
                return TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                    .dao()
                    .findFeedUsers(ids)
            }
            return Single.error(Throwable())
        }

    	/**
    	 * Fire-and-forget update on io. IgnoreCharmUpdateError drops any error, and the caller
    	 * gets no handle to learn when the update finishes.
    	 */
    	@SuppressLint("CheckResult")
    	@JvmStatic
    	fun updateCharmAsync(charm: Charm?) {
            if (charm != null) {
                Completable.fromAction { updateCharmBlocking(charm) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, IgnoreCharmUpdateError)
            }
        }

        private fun updateCharmBlocking(charm: Charm) {
            TwineRoomDatabase
                .getDatabase(TwineApplication.getInstance())
                .dao()
                .updateCharm(charm)
        }

    	/**
    	 * Follows the same pattern for a batch of charms. The List<Long> from insertCharms is
    	 * discarded, and a null list does nothing.
    	 */
    	@SuppressLint("CheckResult")
    	@JvmStatic
    	fun insertCharmsAsync(list: List<Charm>?) {
            if (list != null) {
                Completable.fromAction { insertCharmsBlocking(list) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, IgnoreCharmListError)
            }
        }

        private fun insertCharmsBlocking(list: List<Charm>) {
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .insertCharms(list)
        }

    	/**
    	 * Queues an upload on io with no observeOn, so the empty completion callback runs on the
    	 * io thread; errors are dropped by IgnoreUploadError.
    	 */
    	@SuppressLint("CheckResult")
    	fun insertFileUploadAsync(data: FileUploadData?) {
            if (data != null) {
                Completable.fromAction { insertFileUploadBlocking(data) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, IgnoreUploadError)
            }
        }

        private fun insertFileUploadBlocking(data: FileUploadData) {
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .insertFileUpload(data)
        }

    	/**
    	 * The Single is cold and has no scheduler, so the insert runs on whatever thread
    	 * subscribes unless the caller adds one. After a successful insert,
    	 * ReloadNotificationsAction posts ReloadNotifications and the row's Long passes on to the
    	 * subscriber.
    	 */
    	@SuppressLint("CheckResult")
    	@JvmStatic
    	fun insertNotificationAsync(notification: Notification): Single<Long> =
            Single.fromCallable { insertNotificationBlocking(notification) }
                .doOnSuccess(ReloadNotificationsAction)

        /**
         * Runs insertUserBlocking on io. The Single emits Unit, which IgnoreUnitResult ignores,
         * and PrintUserSaveError prints any error.
         */
        @SuppressLint("CheckResult")
        @JvmStatic
        fun insertUserAsync(user: User?) {
            Single.fromCallable { insertUserBlocking(user) }
                .subscribeOn(Schedulers.io())
                .subscribe(IgnoreUnitResult, PrintUserSaveError)
        }

        /**
         * The Single is cold, so nothing is cleared until someone subscribes. clearAllUsers runs
         * under SchedulerProvider's transformer, then RefreshBadgeAction resets the unread count;
         * subscribers get either true or an error.
         */
        fun clearAllAsync(): Single<Boolean> =
            Single.fromCallable { clearAllBlocking() }
                .compose(SchedulerProvider.transformer())
                .doOnSuccess(RefreshBadgeAction)

    	/**
    	 * Deletes on io, then decrements the unread badge from doOnComplete on that io thread. A
    	 * failed delete skips the decrement, and IgnoreRemoveError drops the error.
    	 */
    	@SuppressLint("CheckResult")
    	@JvmStatic
    	fun deleteNotificationAsync(l: Long) {
            Completable.fromAction { deleteNotificationBlocking(l) }
                .subscribeOn(Schedulers.io())
                .doOnComplete { refreshBadgeAfterDelete() }
                .subscribe({ }, IgnoreRemoveError)
        }

        private fun deleteNotificationBlocking(l: Long) {
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .deleteNotificationById(l)
        }

        private fun refreshBadgeAfterDelete() {
            FeedManager.getInstance().decrementUnread(TwineApplication.getInstance())
        }

        /**
         * Synchronous counterpart of deleteNotificationAsync: the delete and the badge decrement
         * both run on the calling thread, in that order.
         */
        fun deleteNotificationAndRefresh(l: Long) {
            TwineRoomDatabase
                .getDatabase(TwineApplication.getInstance())
                .dao()
                .deleteNotificationById(l)
            FeedManager.getInstance().decrementUnread(TwineApplication.getInstance())
        }

        /**
         * Fire-and-forget update of a cached feed user on io; a null user does nothing.
         */
        @JvmStatic
        fun updateFeedUserAsync(user: FeedUser?) {
            Single.fromCallable { updateFeedUserBlocking(user) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }

        /**
         * Blocking update on the calling thread; saveFeedUserCache also reaches it.
         */
        @JvmStatic
        fun updateFeedUserSync(user: FeedUser?) {
            user?.let {
                TwineRoomDatabase
                    .getDatabase(TwineApplication.getInstance())
                    .dao()
                    .updateFeedUser(it)
            }
        }

        @JvmStatic
        fun getNotifications(): List<Notification>? =
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .getNotifications()

        @JvmStatic
        fun getAllFeedUsers(): Single<List<FeedUser>> =
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .getAllFeedUsers()

        /**
         * Returns null for a null list, so callers must check the result before subscribing.
         */
        @JvmStatic
        fun findFeedUsers(list: List<String>?): Single<List<FeedUser>>? {
            if (list != null) {
                return TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                    .dao()
                    .findFeedUsers(list)
            }
            return null
        }

        @JvmStatic
        fun getNotificationById(l: Long): Notification? =
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .getNotificationById(l)

        @JvmStatic
        fun getNotificationList(): List<Notification>? =
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .getNotificationList()

        @JvmStatic
        fun getNotificationCount(): Long =
    		TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
    			.dao()
    			.getNotificationCount()

        /**
         * Runs on the calling thread.
         */
        @JvmStatic
        fun deleteUsers(userIds: List<Int>) {
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .deleteUsersById(userIds)
        }

        /**
         * Runs clearCache on the calling thread; this is a separate DAO call from the
         * clearAllUsers that clearAllAsync uses.
         */
        @JvmStatic
        fun clearAllCache() {
            TwineRoomDatabase.getDatabase(TwineApplication.getInstance())
                .dao()
                .clearCache()
        }

        /** Marks the stored feed users with these ids as liked by the current user. */
        @SuppressLint("CheckResult")
        fun addLikedUserIds(ids: List<Int>) {
            // The lookup and every save run on the io scheduler, with no observeOn. Each matched
            // user gets isLiked set to true and is re-saved through insertFeedUser, and a failure
            // prints its stack trace.
            findFeedUsersByIntIds(ids)
                .subscribeOn(Schedulers.io())
                .subscribe({ users -> users.forEach { it.isLiked = true; saveFeedUser(it) } }, PrintStackTraceHandler)
        }

        /**
         * Any exception thrown while closing is printed and swallowed.
         */
        @JvmStatic
        fun closeDatabase() {
            try {
                TwineRoomDatabase.getDatabase(TwineApplication.getInstance()).close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

// The file's own functions (DbRepositoryKt to Java callers), each over DbRepository's.

/** DbRepository's functions under the name the view models and jobs import. */
val store = DbRepository

fun getNotifications(): List<Notification>? = DbRepository.getNotifications()

fun getNotificationCount(): Long = DbRepository.getNotificationCount()

fun insertNotificationAsync(notification: Notification): Single<Long> =
    DbRepository.insertNotificationAsync(notification)

fun insertUserAsync(user: User?) = DbRepository.insertUserAsync(user)

fun getCharmById(id: Int?): Charm? = DbRepository.getCharmById(id)

fun mergeCharmFields(newCharm: Charm, preserveSummaryMessage: Boolean) =
    DbRepository.mergeCharmFields(newCharm, preserveSummaryMessage)

fun updateCharmAsync(charm: Charm?) = DbRepository.updateCharmAsync(charm)

fun insertCharmsAsync(list: List<Charm>?) = DbRepository.insertCharmsAsync(list)

fun deleteCharmAsync(charm: Charm?): Completable? = DbRepository.deleteCharmAsync(charm)

fun saveFeedUser(user: FeedUser?) = DbRepository.saveFeedUser(user)

/** Writes the user over its cached row on the calling thread (LoadUserProfileJob's transaction). */
fun saveFeedUserCache(user: FeedUser?) = DbRepository.updateFeedUserSync(user)

fun findFeedUser(userId: String): FeedUser? = DbRepository.getFeedUserById(userId)

fun findFeedUsers(list: List<String>?): Single<List<FeedUser>>? = DbRepository.findFeedUsers(list)

fun loadFeedUsers(): Single<List<FeedUser>> = DbRepository.getAllFeedUsers()

fun observeFeedUser(userId: Int): LiveData<FeedUser> = DbRepository.observeFeedUser(userId)

/** Empties the feed user cache. */
fun clearFeedUsers() = DbRepository.clearAllCache()

/**
 * Like clearFeedUsers, this runs clearAllCache rather than clearAllAsync, so clearAllUsers is not
 * called and the unread badge is not reset.
 */
fun clearAll() = DbRepository.clearAllCache()
