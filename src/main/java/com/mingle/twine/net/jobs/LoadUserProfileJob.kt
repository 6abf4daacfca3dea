/*
 * Refreshes cached feed-user profiles in the background through WorkManager. The companion methods
 * pack user ids and flags into the work's input Data. doWork reads them back, drops ids whose
 * cached copy is still recent unless a forced refresh is asked for, and fetches the rest from the
 * API. FeedUserLoadCallback merges the fetched users into the local store in one database
 * transaction, then posts the done and loaded events on the default EventBus.
 */
package com.mingle.twine.net.jobs

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.api.ApiManager
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.eventbus.FeedUserLoadedEvent
import com.mingle.twine.models.eventbus.LoadFeedUsersDoneEvent
import com.mingle.twine.room.TwineRoomDatabase
import app.dao.store
import org.greenrobot.eventbus.EventBus
import app.util2.Logger
import observer.ValueObserver
import app.util.FeedManager

class LoadUserProfileJob(
    appContext: Context,
    workerParams: WorkerParameters
) :
    Worker(appContext, workerParams) {
    /**
     * Failures are only logged and success is returned in every case, so WorkManager does not
     * retry this work. An absent id array means nothing is loaded.
     */
    override fun doWork(): Result {
        try {
            val forceLoad = inputData.getBoolean(ARG_FORCE_REFRESH, false)
            val loadMutualLikes = inputData.getBoolean(ARG_GET_INTERACTION_INFO, false)
            val blockUsers = inputData.getBoolean(ARG_BLOCK_USERS, false)
            val userIds = inputData.getStringArray(ARG_USER_IDS)
            if (userIds != null) {
                loadUsers(userIds, forceLoad, loadMutualLikes, blockUsers)
            }
        } catch (e: Throwable) {
            Logger.log("onHandleIntent: %s", e.message)
        }
        return Result.success()
    }

    /**
     * With forceLoad every id is kept in input order. Otherwise an id is kept when the store has
     * no user for it or its cacheTime is more than 30 * 60 * 1000 = 1,800,000 ms old. For example,
     * a user cached 31 minutes ago is reloaded, while one cached 10 minutes ago is skipped.
     */
    private fun selectUserIdsToLoad(userIds: Array<String>?, forceLoad: Boolean): List<String> {
        val array = ArrayList<String>()
        if (userIds != null) {
            for (userId in userIds) {
                if (forceLoad) {
                    array.add(userId)
                } else {
                    val user = store.getFeedUserById(userId)
                    if (user == null || System.currentTimeMillis() - user.cacheTime > 30 * 60 * 1000) {
                        array.add(userId)
                    }
                }
            }
        }
        return array
    }

    private fun loadUsers(
        userIds: Array<String>,
        forceLoad: Boolean,
        loadMutualLikes: Boolean,
        blockUsers: Boolean
    ) {
        val lstUserToLoad = selectUserIdsToLoad(userIds, forceLoad)
        // When every id is fresh no request is made, but the done event is still posted with the
        // full id list, just as after a fetch.
        if (lstUserToLoad.isEmpty()) {
            EventBus.getDefault().post(LoadFeedUsersDoneEvent(userIds, blockUsers))
            return
        }
        val manager = ApiManager.getInstance()
        manager.getUserProfileByUserId(lstUserToLoad, loadMutualLikes)
            .subscribe(FeedUserLoadCallback(userIds, blockUsers))
    }

    /**
     * Keeps the full requested id list, not only the reloaded subset, so the done event names
     * every id of the request.
     */
    class FeedUserLoadCallback(private val lstUserIds: Array<String>, private val blockUsers: Boolean) : ValueObserver<ArrayList<FeedUser>>() {

        override fun onSuccess(feedUpdated: ArrayList<FeedUser>) {
            TwineRoomDatabase
                .getDatabase(TwineApplication.getInstance())
                .runInTransaction {
                    // Each user is stamped with the current time first, so the staleness check in
                    // selectUserIdsToLoad measures from this fetch. A user already stored is
                    // merged onto the stored copy, and a new one is cached as it is.
                    for (f in feedUpdated) {
                        f.cacheTime = System.currentTimeMillis()
                        val original = store.getFeedUserById(f.id.toString())
                        if (original != null) {
                            FeedManager.getInstance().copyFeedUserAndSave(f, original)
                        } else {
                            FeedManager.getInstance().updateFeedUserCache(f)
                        }
                    }
                    EventBus.getDefault()
                        .post(LoadFeedUsersDoneEvent(lstUserIds, blockUsers))
                    EventBus.getDefault().post(FeedUserLoadedEvent(feedUpdated))
                }
        }
    }

    companion object {
        private const val ARG_USER_IDS = "arg-user-ids"
        private const val ARG_INBOX_IDS = "arg-inbox-ids"
        private const val ARG_FORCE_REFRESH = "arg-force-refresh"
        private const val ARG_GET_INTERACTION_INFO = "arg-get-interaction-info"
        private const val ARG_BLOCK_USERS = "arg-block-users"

        @JvmStatic
        fun enqueueUserProfiles(
            userIds: List<String>?,
            inboxIds: List<String>?,
            forceLoad: Boolean,
            loadMutualLikes: Boolean
        ) {
            enqueueUserProfilesWithBlock(userIds, inboxIds, forceLoad, loadMutualLikes)
        }

        /**
         * @param forceLoad true to bypass cache and load from server
         */
        fun enqueueUserProfilesWithBlock(
            userIds: List<String>?,
            inboxIds: List<String>?,
            forceLoad: Boolean,
            loadMutualLikes: Boolean,
            blockUsers: Boolean = false
        ) {
            // Null lists become null array values, which doWork reads back as a missing id array,
            // and it then skips the load.
            val data: Data = workDataOf(
                ARG_USER_IDS to userIds?.toTypedArray(),
                ARG_INBOX_IDS to inboxIds?.toTypedArray(),
                ARG_FORCE_REFRESH to forceLoad,
                ARG_GET_INTERACTION_INFO to loadMutualLikes,
                ARG_BLOCK_USERS to blockUsers
            )
            val uploadWorkRequest = OneTimeWorkRequestBuilder<LoadUserProfileJob>()
                .setInputData(data)
                .build()
            // If no WorkManager is available, the request is not enqueued.
            WorkManagerHolder.getWorkManager()?.enqueue(uploadWorkRequest)
        }
    }
}
