/*
 * Declares callbacks for HTTP/2 stream events: incoming data, response headers, requests and
 * stream resets, each keyed by stream id. NO_OP is a ready-made listener that accepts every event
 * and discards data.
 */
package app.http2

import java.io.IOException
import okio.BufferedSource
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header

interface Http2Listener {
    @Throws(IOException::class)
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean
    fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean
    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean
    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object {
        @JvmField
        val NO_OP: Http2Listener = object : Http2Listener {
            // The bytes must still be read from the source when ignored. Skipping them leaves the
            // source positioned past this payload for whatever reads next.
            @Throws(IOException::class)
            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
                source.skip(byteCount.toLong())
                return true
            }

            override fun onHeaders(
                streamId: Int,
                responseHeaders: List<Header>,
                last: Boolean
            ) = true

            override fun onRequest(
                streamId: Int,
                requestHeaders: List<Header>
            ) = true

            // Resets are silently ignored by the no-op listener.
            override fun onReset(streamId: Int, errorCode: ErrorCode) {}
        }
    }
}
