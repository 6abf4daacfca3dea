// Stand-in for the Appodeal SDK's HTTP client (the SDK is not served): posts the bytes to the
// given URL with HttpURLConnection and hands the response body to the serializer.
package com.appodeal.ads.modules.libs.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

sealed class HttpClient(private val contentType: String) {

    enum class Method { POST }

    object Json : HttpClient("application/json")

    suspend fun <T> enqueue(
        method: Method,
        url: String,
        requestData: ByteArray?,
        responseSerializer: (ByteArray?) -> T?
    ): Result<T?> = withContext(Dispatchers.IO) {
        runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method.name
                connection.setRequestProperty("Content-Type", contentType)
                if (requestData != null) {
                    connection.doOutput = true
                    connection.outputStream.use { it.write(requestData) }
                }
                if (connection.responseCode !in 200..299) {
                    throw java.io.IOException("HTTP ${connection.responseCode}")
                }
                responseSerializer(connection.inputStream.use { it.readBytes() })
            } finally {
                connection.disconnect()
            }
        }
    }
}
