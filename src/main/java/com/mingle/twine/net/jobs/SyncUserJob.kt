/*
 * Refreshes the signed-in user from the server in the background. enqueue schedules one unique
 * WorkManager job, and doWork requests the current user's info and hands the result to
 * UserUpdateHandler. The handler saves the result, updates the session and posts events by
 * comparing it with the user held when the job started. Request failures only reach
 * UpdateFailureLogger.
 */
package com.mingle.twine.net.jobs

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.api.ApiManager
import app.dao.store
import app.session.UserSession
import app.util.FeedManager
import app.util2.Logger
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent
import com.mingle.twine.models.eventbus.UserReloadedEvent
import com.mingle.twine.models.requests.Base
import org.greenrobot.eventbus.EventBus

class SyncUserJob(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        try {
            val base = Base(applicationContext)
            // With no user in the session nothing is requested, and the job still reports success.
            UserSession.getInstance().user2?.let {
                ApiManager.getInstance().reloadUserInfo(it.id, base.toMap())
                        .subscribe(UserUpdateHandler(it), UpdateFailureLogger)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // Success is returned whatever happened above, so WorkManager never retries this job.
        return Result.success()
    }

    object UpdateFailureLogger : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            Logger.logMessage("Update user info failed")
        }

    }

    /**
     * Keeps the pre-reload session user so changed fields can be detected.
     */
    class UserUpdateHandler(private val original: User) : Function1<User, Unit> {

        override fun invoke(user: User) {
            applyUser(user)
        }

        // Stores the reloaded user and notifies listeners about changed power account or credits
        private fun applyUser(user: User) {
            try {
                store.insertUserAsync(user)
                UserSession.getInstance().user = user
                TwineApplication.getInstance().fetchUnreadCharmCount()
                FeedManager.getInstance().shareInviteLinkWithFallback(user)
                // Events fire only for changed fields. For example, credits going from 10 to 15
                // posts UserCreditsUpdatedEvent, while UserReloadedEvent is posted on every
                // applied reload.
                if (original.isPowerAccountExpired != user.isPowerAccountExpired) {
                    FeedManager.getInstance().markUsersSeen()
                    EventBus.getDefault().post(PowerAccountUpdatedEvent())
                }

                if (original.credits != user.credits) {
                    EventBus.getDefault().post(UserCreditsUpdatedEvent())
                }
                EventBus.getDefault().post(UserReloadedEvent())
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
            }

        }
    }


    companion object {

        @JvmStatic
        fun enqueue() {
            val workManager = WorkManagerHolder.getWorkManager()
            workManager?.let {
                // REPLACE swaps out any job pending under this name, so repeated calls keep a
                // single sync queued.
                it.enqueueUniqueWork("SyncUserJob", ExistingWorkPolicy.REPLACE,
                        OneTimeWorkRequest.Builder(SyncUserJob::class.java).build())
            }
        }
    }
}
