/*
 * Fetches channel settings from the server in a WorkManager worker and stores them on the cached
 * session user. enqueue registers unique work named LoadChannelSettingsJob with the REPLACE
 * policy, so a new request replaces one that is still pending or running. On success the settings
 * are assigned to the session user, the user is saved and UserReloadedEvent is posted. Errors are
 * only logged.
 */
package com.mingle.twine.net.jobs

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.api.ApiManager
import app.session.UserSession
import com.mingle.twine.models.ChannelSettings
import com.mingle.twine.models.eventbus.UserReloadedEvent
import app.util2.Logger
import org.greenrobot.eventbus.EventBus

class LoadChannelSettingsJob(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {

        @JvmStatic
        fun enqueue() {
            WorkManagerHolder.getWorkManager()?.enqueueUniqueWork(
                "LoadChannelSettingsJob", ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(LoadChannelSettingsJob::class.java).build()
            )
        }
    }

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        // The subscription is not awaited, so doWork returns success at once and the settings may
        // arrive after the worker has finished.
        ApiManager.getInstance()
            .getChannelSettings("russiancupid")
            .subscribe({ settings: ChannelSettings ->
                val user = UserSession.getInstance().user2
                // With no session user, the fetched settings are dropped and no event is posted.
                if (user != null) {
                    user.channelSetting = settings
                    UserSession.getInstance().saveUser(user)
                    EventBus.getDefault().post(UserReloadedEvent())
                }
            }, { e: Throwable ->
                Logger.logException(e)
            })

        return Result.success()
    }

}
