/*
 * Reverse-geocodes one latitude/longitude pair in a WorkManager worker and passes the first
 * Address found, or null, to ForegroundOnlyLocationService.updateAddress. enqueue packs the
 * coordinates into the work input. doWork reads them back and queries Geocoder in the device
 * locale, then queries again in English when the result's country differs from the locale's
 * country. A companion flag shared by all instances marks a run in progress. cancel acts only
 * while that flag is set: it clears the flag, cancels work tagged FetchAddressJob and posts
 * FetchingLocationEvent(false).
 */
package com.mingle.twine.net.jobs

import android.content.Context
import android.location.Address
import android.location.Geocoder
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.mingle.twine.models.eventbus.FetchingLocationEvent
import com.mingle.twine.services.ForegroundOnlyLocationService
import app.util.AppUtils
import app.util2.Logger
import io.reactivex.Single
import schedulers.MainScheduler
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.Locale

class FetchAddressJob(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        /**
         * Shared by every worker instance. doWork sets it at the start and clears it at the end,
         * and onStopped or cancel can also clear it.
         */
        private var isFetching = false

        @JvmStatic
        fun isRunning() : Boolean = isFetching

        @JvmStatic
        private fun setRunning(value: Boolean) {
            isFetching = value
        }

        @JvmStatic
        fun enqueue(latitude: Double, longitude: Double) {

            val data = workDataOf(
                Pair("EXTRA_LATITUDE", latitude),
                Pair("EXTRA_LONGITUDE", longitude)
            )

            // Nothing is enqueued if the holder returns no WorkManager. cancel finds this work by
            // its tag.
            WorkManagerHolder.getWorkManager()?.enqueue(
                OneTimeWorkRequest.Builder(FetchAddressJob::class.java)
                    .addTag("FetchAddressJob")
                    .setInputData(data)
                    .build()
            )
        }

        @JvmStatic
        fun cancel() {
            if (FetchAddressJob.isRunning()) {
                FetchAddressJob.setRunning(false)
                WorkManagerHolder.getWorkManager()?.cancelAllWorkByTag("FetchAddressJob")
                EventBus.getDefault().post(FetchingLocationEvent(false))
            }
        }
    }

    override fun doWork(): Result {
        setRunning(true)

        val geocoder = Geocoder(applicationContext, Locale.getDefault())
        // A missing input falls back to 0.0, so an absent coordinate is geocoded as zero.
        val latitude = inputData.getDouble("EXTRA_LATITUDE", 0.0)
        val longitude = inputData.getDouble("EXTRA_LONGITUDE", 0.0)
        var addresses: MutableList<Address>? = null
        try {
            // Asks for at most one result. An IOException or IllegalArgumentException from either
            // lookup is logged, and addresses keeps the value it had before the failing call. For
            // example, if the English retry throws, the locale-language result is still used.
            addresses = geocoder.getFromLocation(latitude, longitude, 1)
            if (addresses != null && !AppUtils.isNullOrEmpty(addresses) && addresses[0] != null && addresses[0].countryCode != null) {
                // Look the address up again in English when it lies outside the device locale's country
                if (!Locale.getDefault().country.equals(
                        addresses[0].countryCode,
                        ignoreCase = true
                    )
                ) {
                    val defaultGeocoder = Geocoder(applicationContext, Locale.ENGLISH)
                    addresses = defaultGeocoder.getFromLocation(latitude, longitude, 1)
                }
            }
        } catch (e: IOException) {
            Logger.error("FetchAddressJob", e.message)
        } catch (e: IllegalArgumentException) {
            Logger.error("FetchAddressJob", e.message)
        }

        // This is null when geocoding failed or found nothing, and the null is still delivered to
        // the service.
        val address: Address? = addresses?.firstOrNull()
        // The update runs on MainScheduler without being awaited, so doWork may clear the running
        // flag and return before the address reaches the service.
        Single.fromCallable {
            return@fromCallable sendAddress(address)
        }
            .subscribeOn(MainScheduler.getInstance())
            .subscribe()

        setRunning(false)
        // Reports success even after a geocoder failure, so WorkManager does not retry this work.
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        setRunning(false)
    }

    private fun sendAddress(address: Address?): Boolean {
        ForegroundOnlyLocationService.updateAddress(address)
        return true
    }

}
