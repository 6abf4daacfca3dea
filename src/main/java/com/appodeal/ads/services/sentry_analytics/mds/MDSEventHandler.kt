/*
 * Keeps serialized Sentry events in a private SharedPreferences string and uploads them in small
 * batches. saveEvent appends to the stored list. send hands at most two stored events to
 * MDSEventRequest, and removeEvents drops the ones the request returns. Store work runs as
 * coroutines on one dedicated thread, so each read-modify-write block finishes before the next
 * begins. A failed upload retries itself after two minutes.
 */
package com.appodeal.ads.services.sentry_analytics.mds

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.appodeal.ads.modules.common.internal.data.DeviceData
import io.sentry.ISerializer
import io.sentry.SentryEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.io.StringWriter
import java.util.regex.Pattern

internal class MDSEventHandler(
    private val context: Context,
    private val deviceData: DeviceData,
    private val url: String,
    private val debug: Boolean
) {
    private val ioDispatcher by lazy { newSingleThreadContext("mds_handler") }
    private val supervisorJob by lazy { SupervisorJob() }
    private val scope by lazy { CoroutineScope(ioDispatcher + supervisorJob) }

    /**
     * Tracks the running upload so send does not start a second one while it is active.
     */
    private var sendJob: Job? = null
    val prefs by lazy { context.getSharedPreferences("mds_events", Context.MODE_PRIVATE) }

    @SuppressLint("ApplySharedPref")
    fun clearStore() {
        scope.launch {
            logInfo("clear store")
            prefs.edit().remove("mds_events").commit()
        }
    }

    @SuppressLint("ApplySharedPref")
    fun saveEvent(event: SentryEvent, serializer: ISerializer) {
        scope.launch {
            val writer = StringWriter()
            serializer.serialize(event, writer)
            val eventsList = loadEvents(true)
            eventsList.add(writer.toString())
            // The whole list is rewritten as one string joined by ":::", the separator loadEvents
            // splits on, and commit writes it before the block ends.
            prefs.edit().putString("mds_events", eventsList.joinToString(":::")).commit()
        }
    }

    fun send() {
        if (!deviceData.isConnected()) {
            logInfo("send", "skip: no network connection")
            return
        }
        val eventsText = prefs.getString("mds_events", null)
        if (eventsText.isNullOrEmpty()) {
            logInfo("send", "skip: store is empty")
            return
        }
        sendJob?.let {
            if (it.isCompleted.not()) {
                logInfo("send", "skip: previous task not finished")
                return
            }
        }
        log("send", "start")
        sendJob = scope.launch {
            val events = loadEvents(false)
            // Returned events are removed only when the request succeeds, so events it does not
            // return stay stored for a later send.
            val result = MDSEventRequest().invoke(url, events)
            if (result.isSuccess) {
                val processedEvents = result.getOrThrow()
                removeEvents(processedEvents)
            }
            if (result.isFailure) {
                delay(120_000L)
                // Clearing sendJob first is needed, because otherwise the recursive send would see
                // this still-running job and skip the retry.
                sendJob = null
                send()
            }
        }
    }

    fun loadEvents(all: Boolean): ArrayList<String> {
        val eventsText = prefs.getString("mds_events", null)
        if (eventsText.isNullOrEmpty()) {
            return arrayListOf()
        }
        // A maxCount of 0 means no limit; otherwise at most two events are read.
        val maxCount = if (all) 0 else 2
        val see = Pattern.compile(":::", Pattern.CASE_INSENSITIVE).matcher(eventsText)
        val eventsList = ArrayList<String>(maxCount)
        var start = 0
        // For "a:::b:::c", all=false yields [a, b], and all=true yields a, b, then the tail c
        // below; "a:::b" with all=false yields only [a].
        while (see.find() && (eventsList.size < maxCount || maxCount == 0)) {
            val event = eventsText.subSequence(start, see.start()).toString()
            eventsList.add(event)
            start = see.end()
        }
        // The text after the last separator is kept only in unlimited mode.
        if (maxCount == 0 && start > 0) {
            val event = eventsText.subSequence(start, eventsText.length).toString()
            eventsList.add(event)
        }
        // No separator found: the whole text is a single event
        if (eventsText.isNotEmpty() && eventsList.isEmpty()) {
            eventsList.add(eventsText)
        }
        return eventsList
    }

    private fun removeEvents(events: List<String>) {
        scope.launch {
            if (events.isNotEmpty()) {
                val eventsList = loadEvents(true)
                // removeAll drops every stored copy equal to a processed event, and the store is
                // rewritten only if something matched.
                val removed = eventsList.removeAll(events)
                if (removed) {
                    val eventsText = eventsList.joinToString(":::")
                    prefs.edit().putString("mds_events", eventsText).commit()
                }
            }
        }
    }

    fun logInfo(tag: String, message: String? = null) {
        log(tag, message)
    }

    private fun log(tag: String?, message: String? = "") {
        // Output appears only when debug is set.
        if (debug) {
            Log.d("MDSEventHandler", "[$tag] ${message ?: ""}")
        }
    }
}
