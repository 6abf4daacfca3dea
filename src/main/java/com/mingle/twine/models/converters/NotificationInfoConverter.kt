/*
 * Rebuilds a stored Notification.NotificationInfo from JSON text, choosing the concrete class from
 * its "type" field, and writes any info back as JSON for Room. The text is parsed twice: once into
 * a tree to read the type, then again by Gson into the chosen class.
 */
package com.mingle.twine.models.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.mingle.twine.models.Notification

class NotificationInfoConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun parseNotificationInfo(info: String?): Notification.NotificationInfo? {
            if (info != null) {
                val data = JsonParser.parseString(info)
                // asJsonObject throws if the stored text is valid JSON but not an object, such as
                // an array.
                val jsonObject = data.asJsonObject
                // The "type" field selects the concrete info class; unknown types fall back to the base class
                val type = jsonObject.get("type")?.asString
                // Each matching string returns at once, so only an unmatched or missing type
                // reaches the base-class parse below; for example {"type":"like"} yields a
                // LikeInfo.
                with(type) {
                    when (this) {
                        "who_viewed_me" -> {
                            return Gson().fromJson(info, Notification.WhoViewedMeInfo::class.java)
                        }
                        "hi" -> {
                            return Gson().fromJson(info, Notification.HiInfo::class.java)
                        }
                        "like" -> {
                            return Gson().fromJson(info, Notification.LikeInfo::class.java)
                        }
                        "inbox_message_created" -> {
                            return Gson().fromJson(info, Notification.ReceivedMessageInfo::class.java)
                        }
                        "matched" -> {
                            return Gson().fromJson(info, Notification.MatchedInfo::class.java)
                        }
                        "who_liked_me" -> {
                            return Gson().fromJson(info, Notification.WhoLikedMeInfo::class.java)
                        }
                    }
                }

                return Gson().fromJson(info, Notification.NotificationInfo::class.java)
            }
            return null
        }

        @TypeConverter
        @JvmStatic
        fun serializeNotificationInfo(info: Notification.NotificationInfo?): String? {
            // Gson writes the runtime class of info, so fields of the subclass are stored too.
            return if (info != null)
                Gson().toJson(info)
            else null
        }
    }
}
