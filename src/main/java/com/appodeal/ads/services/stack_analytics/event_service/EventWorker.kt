/*
 * Stores analytics events and sends them in batches from background coroutines, once the store
 * holds batchSize events or once the interval started by resume has elapsed. Adding an event
 * stores it and then tries a report. The reporting flag lets only one report run at a time. It is
 * cleared when a report stops early, throws, or its send job ends. pause and resume share
 * reportJob, which holds either the pending delay or the send in progress.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.content.Context
import com.appodeal.ads.services.stack_analytics.EventDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class EventWorker(
    private val context: Context,
    private val eventStore: EventStore,
    private val dataProvider: EventDataProvider,
    private val url: String?,
    private val batchSize: Long,
    private val intervalMs: Long,
    private val workerScope: CoroutineScope
) {

    /**
     * True while a report is being checked or sent; it is taken by compareAndSet, so concurrent
     * reports skip instead of waiting.
     */
    private val reporting = AtomicBoolean(false)
    /**
     * Set when the resume delay elapses and consumed by doReport, which lets it send a batch
     * smaller than batchSize.
     */
    private val scheduled = AtomicBoolean(false)
    private var reportJob: Job? = null

    /**
     * Uses a scope on the IO dispatcher when no scope is given.
     */
    constructor(
        context: Context,
        store: EventStore,
        dataProvider: EventDataProvider,
        url: String?,
        batchSize: Long,
        intervalMs: Long,
    ) : this(context, store, dataProvider, url, batchSize, intervalMs, CoroutineScope(Dispatchers.IO))

    fun pause() {
        "pause".log()
        // Cancels the stored job, which may be the resume delay or the batch being
        // sent.
        reportJob?.cancel()
        reportJob = null
    }

    fun resume() {
        "resume".log()
        reportJob?.cancel()
        reportJob = null
        // after the interval, allow a report before the batch size is reached
        reportJob = workerScope.launch {
            delay(intervalMs)
            "run".log("report runnable")
            scheduled.compareAndSet(false, true)
            report()
        }
    }

    fun add(payload: EventPayload) {
        "add".track()
        report(preExecute = {
            eventStore.add(payload)
        })
    }

    fun report(preExecute: suspend () -> Unit = {}) {
        "report".track()
        workerScope.launch {
            preExecute.invoke()
            // A report that finds the flag already taken does nothing; its stored event waits for
            // the next report.
            if (reporting.compareAndSet(false, true)) {
                try {
                    doReport()
                } catch (t: Throwable) {
                    reporting.set(false) // reset
                    t.logError()
                }
            }
        }
    }

    private fun doReport() {
        if (!dataProvider.isOnline()) {
            "stopping: worker offline.".log(tag = "report")
            reporting.compareAndSet(true, false)
            return
        }
        val storeSize = eventStore.size()
        if (storeSize <= 0L) {
            "stopping: store is empty.".log(tag = "report")
            reporting.compareAndSet(true, false)
            return
        }
        // With batchSize 20, a store of 5 proceeds only if the scheduled flag is set, and the
        // check consumes that flag; a store of 20 or more proceeds without touching it.
        if (storeSize < batchSize && !scheduled.compareAndSet(true, false)) {
            "stopping: batch size not reached or time hasn't passed.".log(tag = "report")
            reporting.compareAndSet(true, false)
            return
        }
        url.takeIf { !it.isNullOrEmpty() } ?: run {
            "stopping: url is null or empty.".log(tag = "report")
            reporting.compareAndSet(true, false)
            return
        }
        val report = eventStore.take(batchSize)
        "default report size: $batchSize, report size: ${report.size}, storeSize: $storeSize".log("report")
        // Replaces the stored job, so a later pause cancels this send; invokeOnCompletion runs on
        // success, failure and cancellation alike, which always releases the reporting flag.
        reportJob = workerScope.launch {
            reportBatch(context, report)
        }.apply { invokeOnCompletion { reporting.set(false) } }
        "request".track()
    }
}
