/*
 * Supplies the app-wide WorkManager, or null after logging the error when it cannot be obtained,
 * so callers such as SyncUserJob.enqueue skip scheduling instead of crashing.
 */
package com.mingle.twine.net.jobs

import androidx.work.WorkManager
import app.util2.Logger
import com.mingle.twine.TwineApplication

class WorkManagerHolder {

    companion object {

        fun getWorkManager(): WorkManager? {
            return try {
                WorkManager.getInstance(TwineApplication.getInstance().applicationContext)
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
                null
            }
        }
    }

}
