/*
 * Sends an in-app purchase to the server for verification from a WorkManager worker.
 * enqueueTransaction stores the transaction as JSON in the input data, together with a fixed
 * action. doWork parses that JSON and calls processTransaction, which posts the purchase fields to
 * verifyTransactions. When no JSON is present, doWork instead asks checkRenewPurchase about the
 * current user. After a successful verification, a ConsumeAfterPurchaseEvent with the product
 * token and a consumable flag is posted on EventBus, and failures are recorded in Crashlytics.
 */
package com.mingle.twine.net.jobs

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.api.ApiManager
import app.session.UserSession
import app.util.JsonUtils
import app.util2.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mingle.twine.models.IapTransaction
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent
import com.mingle.twine.models.requests.Base
import observers.VoidObserver
import org.greenrobot.eventbus.EventBus

class IapProcessJob(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        @JvmStatic
        fun enqueueTransaction(transaction: IapTransaction?) {
            enqueue(transaction)
        }

        @JvmStatic
        private fun enqueue(transaction: IapTransaction?) {
            // A transaction without an ID gets the current millisecond time as a string. This
            // changes the caller's object before it is serialized.
            if (transaction != null) {
                if (transaction.transactionId.isNullOrEmpty()) {
                    transaction.transactionId = System.currentTimeMillis().toString()
                }
            }

            val data = workDataOf(
                Pair("EXTRA_ACTION", "PROCESS_TRANSACTION_ACTION"),
                Pair("TRANSACTION_DATA", (if (transaction != null) JsonUtils.toJson(transaction) else null))
            )

            WorkManagerHolder.getWorkManager()?.enqueue(
                OneTimeWorkRequest.Builder(IapProcessJob::class.java)
                    .setInputData(data)
                    .build()
            )
        }
    }

    private fun syncPendingTransactions() {
        val user = UserSession.getInstance().user2
        // Without a session user, no renewal check is made.
        if (user != null) {
            ApiManager.getInstance().checkRenewPurchase(user.id)
                .subscribe(ProcessErrorObserver())
        }
    }

    private fun processTransaction(transaction: IapTransaction?) {
        // Only transactions whose isValid is false are sent. A null or already-valid transaction
        // is skipped with no server call.
        if (transaction != null && !transaction.isValid) {
            val params = Base(applicationContext).toMap()
            params["package_name"] = transaction.packageName
            params["product_id"] = transaction.productId
            params["product_token"] = transaction.productToken
            params["transaction_id"] = transaction.transactionId

            params["app_store_country_code"] = transaction.countryCode

            // A type of "recurring", in any letter case, marks a subscription. Every other type,
            // including null, counts as consumable, so the two flags are always opposites.
            val isSubscription: Boolean = ("recurring".equals(transaction.type, ignoreCase = true))
            val isConsumable: Boolean = (!"recurring".equals(transaction.type, ignoreCase = true))

            ApiManager.getInstance().verifyTransactions(params)
                .subscribe(ProcessCompletionObserver(transaction, isConsumable, isSubscription))
        }
    }

    override fun doWork(): Result {

        try {
            val action = inputData.getString("EXTRA_ACTION")
            // Any other action does nothing. Every exception, including a JSON parse failure, is
            // logged, and the work still returns success, so it is not retried.
            if ("PROCESS_TRANSACTION_ACTION" == action) {
                val json = inputData.getString("TRANSACTION_DATA")
                if (json != null) {
                    val transaction = JsonUtils.fromJson(json, IapTransaction::class.java)
                    processTransaction(transaction)
                } else {
                    syncPendingTransactions()
                }
            }
        } catch (t: Throwable) {
            Logger.logException(t)
        }
        return Result.success()
    }

    /**
     * Records failures of the renewal check in Crashlytics after the base observer's handling.
     */
    private class ProcessErrorObserver : VoidObserver() {

        override fun onError(e: Throwable) {
            super.onError(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

    private class ProcessCompletionObserver(
        private val transaction: IapTransaction,
        private val isConsumable: Boolean,
        private val isSubscription: Boolean) : VoidObserver() {

        override fun onError(e: Throwable) {
            super.onError(e)
            // Records the original error plus a second exception describing the purchase. A
            // failure while recording is only printed, so it cannot escape onError.
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().recordException(
                    Exception(
                        "processTransaction error with" +
                                " package_name: " + transaction.packageName +
                                ", product_id: " + transaction.productId +
                                ", product_token: " + transaction.productToken +
                                ", transaction_id: " + transaction.transactionId +
                                ", is_subscription: " + isSubscription +
                                ", is_consumable: " + isConsumable
                    ))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        override fun onComplete() {
            // Posted only after the verification call completes without error, carrying the token
            // and the consumable flag computed from the type.
            EventBus.getDefault().post(ConsumeAfterPurchaseEvent(transaction.productToken, isConsumable))
        }
    }

}
