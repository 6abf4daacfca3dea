/*
 * Serializes one Sentry event to a UTF-8 JSON string and appends it to the handler's stored
 * events, saved back as one preference string joined by ":::".
 */
package com.appodeal.ads.services.sentry_analytics.mds

import io.sentry.ISerializer
import io.sentry.SentryEvent
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.OutputStreamWriter

internal class MDSStoreEventJob(
    private val handler: MDSEventHandler,
    private val serializer: ISerializer,
    private val event: SentryEvent
) {

    fun run() {
        handler.logInfo("store event")
        val json = ByteArrayOutputStream()
            .use { stream ->
                BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8)).use { writer ->
                    serializer.serialize(event, writer)
                }
                // Read only after the inner use has closed the writer, which flushes its buffer
                // into the stream.
                String(stream.toByteArray(), Charsets.UTF_8)
            }
        val events = handler.loadEvents(true)
        // limit event count
        if (events.size >= 10) {
            // Drops the ten oldest entries, so 12 stored events become 2 before the new one is
            // added.
            events.subList(0, 10).clear()
        }
        events.add(json)
        handler.prefs.edit().putString("mds_events", events.joinToString(":::")).commit()
    }
}
