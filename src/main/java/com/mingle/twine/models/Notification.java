/*
 * Room entity for the in-app notification list, together with the payload classes stored in its
 * data column. Each payload subclass passes its fixed type string up to NotificationInfo, and Gson
 * writes that type into the JSON. The converter can then pick the matching subclass when the row
 * is read back. A row is built by setting its message, times, read flag and info before it is
 * inserted. Room assigns the id on insert.
 */
package com.mingle.twine.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.converters.NotificationInfoConverter;

/**
 * A row of the in-app notification list (table notification). The info, stored in the data
 * column as JSON, says what the notification is about; its "type" picks the info class when read
 * back (NotificationInfoConverter).
 */
@Entity(tableName = "notification")
public class Notification {
    /**
     * With autoGenerate, a long id of 0 on insert lets Room choose the next key. setId is for rows
     * that already have one.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /** When it was last updated, in epoch milliseconds. */
    private long groupId;
    private String message;
    /** When it was created, in epoch milliseconds. */
    private long time;
    private boolean read;
    /**
     * getData and getInfo both return this field, and setInfo is its only setter.
     */
    @ColumnInfo(name = "data")
    @TypeConverters(NotificationInfoConverter.class)
    private NotificationInfo data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Writes groupId, not a field named updatedAt. The epoch-millisecond update time given here is
     * what getGroupId returns.
     */
    public void setUpdatedAt(long updatedAt) {
        this.groupId = updatedAt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    /**
     * Writes the time field, which getTime returns. There is no setter named setTime.
     */
    public void setCreatedAt(long createdAt) {
        this.time = createdAt;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public NotificationInfo getData() {
        return data;
    }

    /**
     * Returns the same field as getData, so both names always give the same payload.
     */
    public NotificationInfo getInfo() {
        return data;
    }

    public void setInfo(NotificationInfo info) {
        this.data = info;
    }

    /**
     * Base payload holding only the type key. Every subclass fixes that key in its constructor, so
     * stored JSON always names the class to rebuild.
     */
    public static class NotificationInfo {
        @SerializedName("type")
        private String type;

        public NotificationInfo(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Payload for a hi. Its type is "hi", and all three sender fields are set once at
     * construction.
     */
    public static class HiInfo extends NotificationInfo {
        @SerializedName("sender_id")
        private int senderId;
        @SerializedName("sender_name")
        private String senderName;
        @SerializedName("avatar_url")
        private String avatarUrl;

        public HiInfo(int senderId, String senderName, String avatarUrl) {
            super("hi");
            this.senderId = senderId;
            this.senderName = senderName;
            this.avatarUrl = avatarUrl;
        }

        public int getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    /**
     * Payload for a like. Its type is "like", and it keeps only the sender's id.
     */
    public static class LikeInfo extends NotificationInfo {
        @SerializedName("sender_id")
        private int senderId;

        public LikeInfo(int senderId) {
            super("like");
            this.senderId = senderId;
        }

        public int getSenderId() {
            return senderId;
        }
    }

    /** A new inbox message ("inbox_message_created"). */
    public static class ReceivedMessageInfo extends NotificationInfo {
        @SerializedName("sender_name")
        private String senderName;
        @SerializedName("avatar_url")
        private String avatarUrl;

        /**
         * The constructor takes no arguments and there are no setters. senderName and avatarUrl
         * are filled only when Gson parses the JSON, and stay null otherwise.
         */
        public ReceivedMessageInfo() {
            super("inbox_message_created");
        }

        public String getSenderName() {
            return senderName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    public static class MatchedInfo extends NotificationInfo {
        @SerializedName("avatar_url")
        private String avatarUrl;

        /**
         * As with ReceivedMessageInfo, avatarUrl is filled only by parsing.
         */
        public MatchedInfo() {
            super("matched");
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    /** How many people liked the user ("who_liked_me"). */
    public static class WhoLikedMeInfo extends NotificationInfo {
        @SerializedName("count")
        private int count;

        /**
         * count is filled only by parsing, so it reads 0 when the JSON has no count key.
         */
        public WhoLikedMeInfo() {
            super("who_liked_me");
        }

        public int getCount() {
            return count;
        }
    }

    /** How many people viewed the user ("who_viewed_me"). */
    public static class WhoViewedMeInfo extends NotificationInfo {
        @SerializedName("count")
        private int count;

        /**
         * As with WhoLikedMeInfo, count reads 0 unless the JSON carries it.
         */
        public WhoViewedMeInfo() {
            super("who_viewed_me");
        }

        public int getCount() {
            return count;
        }
    }
}
