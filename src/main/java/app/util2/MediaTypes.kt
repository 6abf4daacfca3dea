package app.util2

import cp.c0_2
import cp.x_2

class MediaTypes {

    companion object {
        /**
         * Each parse result is nullable, so every getter returns x_2?.
         */
        private val textPlain: x_2? = x_2.e.b("text/plain")
        private val imageJpg: x_2? = x_2.e.b("image/jpg")
        private val multipartFormData: x_2? = x_2.e.b("multipart/form-data")

        @JvmStatic
        fun multipartType() = multipartFormData

        @JvmStatic
        fun imageJpgType() = imageJpg

        fun textPlainType() = textPlain

        @JvmStatic
        fun mapRequestData(requestDataMap: Map<String, String>) =
            buildRequestData(requestDataMap)

        fun buildRequestData(
            requestDataMap: Map<String, String>,
            mediaType: x_2? = textPlainType()
        ): LinkedHashMap<String, c0_2> {
            // LinkedHashMap keeps the parts in the input map's iteration order.
            val requestData = LinkedHashMap<String, c0_2>()
            requestDataMap.keys.forEach { key ->
                val content = if (requestDataMap[key] != null) requestDataMap[key]!! else ""
                requestData[key] = c0_2.Companion.h(content, mediaType)
            }
            return requestData
        }
    }
}
