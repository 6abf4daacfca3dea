// Stand-in for the Appodeal SDK's analytics event store and payload (the SDK is not served).
package com.appodeal.ads.services.stack_analytics.event_service

interface EventPayload

interface EventStore {
    fun add(payload: EventPayload)
    fun size(): Long
    /** Removes and returns at most count events. */
    fun take(count: Long): List<EventPayload>
}
