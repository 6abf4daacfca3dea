/*
 * Holds parsed OkHttp media types for plain text, JPEG images and multipart form data, checks MIME
 * strings by prefix or exact match, and turns a string map into text request bodies. Each parsed
 * type comes from toMediaTypeOrNull, so it is null if parsing fails.
 */
package app.util2

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class MediaTypes {

    companion object {
        /**
         * Each parse result is nullable, so every getter returns MediaType?.
         */
        private val textPlain: MediaType? = "text/plain".toMediaTypeOrNull()
        private val imageJpg: MediaType? = "image/jpg".toMediaTypeOrNull()
        private val multipartFormData: MediaType? = "multipart/form-data".toMediaTypeOrNull()

        @JvmStatic
        fun multipartType() = multipartFormData

        /** Whether the MIME type names a video, an image, or a GIF. */
        @JvmStatic
        fun isVideo(mimeType: String?) = mimeType != null && mimeType.startsWith("video/")

        @JvmStatic
        fun isImage(mimeType: String?) = mimeType != null && mimeType.startsWith("image/")

        @JvmStatic
        fun isGif(mimeType: String?) = mimeType == "image/gif"

        @JvmStatic
        fun imageJpgType() = imageJpg

        fun textPlainType() = textPlain

        @JvmStatic
        fun mapRequestData(requestDataMap: Map<String, String?>) =
            buildRequestData(requestDataMap)

        fun buildRequestData(
            requestDataMap: Map<String, String?>,
            mediaType: MediaType? = textPlainType()
        ): LinkedHashMap<String, RequestBody> {
            // LinkedHashMap keeps the input map's key iteration order for the multipart parts.
            val requestData = LinkedHashMap<String, RequestBody>()
            requestDataMap.keys.forEach { key ->
                val content = if (requestDataMap[key] != null) requestDataMap[key]!! else ""
                requestData[key] = content.toRequestBody(mediaType)
            }
            return requestData
        }
    }
}
