/*
 * Models one chat conversation with its members, messages and per-user seen times. attachUsers
 * swaps the entries in users, and the user of each message, for the objects found in a map keyed
 * by inbox user id. getSeenTimestampForUser feeds countUnseenMessages, which walks the messages
 * newest first. hasUnreadMessages scans the messages for one that has a sender and is not a flash
 * message being viewed. Conversations compare equal by id alone, so a list lookup finds a
 * refreshed copy of the same conversation.
 */
package com.mingle.inbox.model;

import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;

import app.date.DateParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class InboxConversation implements Serializable {

    private boolean allow_inviting;
    private int id;
    private String last_message_created_at;
    private int[] left_user_ids;
    /**
     * Lists start empty, so the loops see no elements on a fresh object; the setters can still
     * store null, which CollectionUtils.isEmpty and the null checks below treat as empty.
     */
    private ArrayList<InboxMessage> messages = new ArrayList<>();
    private String name;
    private int new_messages_count;
    private String profile_photo_name;
    /**
     * Each entry pairs an inbox user id with that user's seen time, and getSeenTimestampForUser
     * returns the first match.
     */
    private ArrayList<InboxSeenTime> seen_timestamp = new ArrayList<>();
    private boolean should_mark_conversation_as_seen = false;
    private String status;
    private String type;
    private ArrayList<InboxUser> users = new ArrayList<>();

    /**
     * Keys are String.valueOf of the inbox user id, so user 42 is looked up as "42", and ids
     * without an entry keep their current object. Only matches in users get a cache time, and it
     * is written onto the map's own object, so handing that object out again restamps it.
     */
    public void attachUsers(HashMap<String, InboxUser> populatedUser) {
        if (!CollectionUtils.isEmpty(this.users)) {
            for (int i = 0; i < this.users.size(); i++) {
                InboxUser user_detailed = populatedUser.get(String.valueOf(this.users.get(i).getInboxUserId()));
                if (user_detailed != null) {
                    user_detailed.setCacheTime(System.currentTimeMillis());
                    this.users.set(i, user_detailed);
                }
            }
        }
        // Null messages and messages whose user is null are skipped. A match replaces the
        // message's user reference but leaves its user_id as it was.
        if (!CollectionUtils.isEmpty(this.messages)) {
            for (int index = 0; index < this.messages.size(); index++) {
                InboxMessage singleMessage = this.messages.get(index);
                if (!(singleMessage == null || singleMessage.getUser() == null)) {
                    InboxUser user_detailed = populatedUser.get(String.valueOf(singleMessage.getUser().getInboxUserId()));
                    if (user_detailed != null) {
                        singleMessage.setUser(user_detailed);
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InboxConversation)) {
            return false;
        }
        // Only id is compared; messages, users and counts play no part.
        return this.id == ((InboxConversation) obj).getId();
    }

    /**
     * Counts messages at or after the given user's seen time that were sent by someone else.
     * Messages must be ordered oldest to newest, because the walk stops at the first older one.
     * With no recorded seen time the result is 0. Example: seen time 10:00 and messages 09:55 from
     * X, 10:00 from X, 10:05 from the given user. 10:05 is passed over as the user's own, 10:00 is
     * not before the seen time and counts, and 09:55 ends the walk, so the result is 1.
     */
    public int countUnseenMessages(InboxUser geOtherUser) {
        int count = 0;
        String seenTime = getSeenTimestampForUser(geOtherUser);
        if (this.messages != null && this.messages.size() > 0 && !TextUtils.isEmpty(seenTime)) {
            // Walk back from the newest message until one created before the user's seen time
            for (int j = this.messages.size() - 1; j >= 0; j--) {
                InboxMessage singleMessage = this.messages.get(j);
                // A null message, or a created_at that parses to zero or less, ends the count
                // early instead of being skipped.
                if (singleMessage == null || DateParser.parseToMillis(singleMessage.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ") <= 0) {
                    return count;
                }
                if (DateParser.parseToMillis(singleMessage.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ") < DateParser.parseToMillis(seenTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ")) {
                    return count;
                }
                // Senders are compared by getId, while the seen-time lookup matched on
                // getInboxUserId. A message with no user is passed over without ending the walk.
                if (!(singleMessage.getUser() == null || singleMessage.getUser().getId() == geOtherUser.getId())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns "" when the list is null or has no entry for the user, and that empty value makes
     * countUnseenMessages return 0.
     */
    public String getSeenTimestampForUser(InboxUser geOtherUser) {
        if (this.seen_timestamp != null) {
            for (int i = 0; i < this.seen_timestamp.size(); i++) {
                if (this.seen_timestamp.get(i).getInboxUserId() == geOtherUser.getInboxUserId()) {
                    return this.seen_timestamp.get(i).getSeenTime();
                }
            }
        }
        return "";
    }

    /**
     * True on the first message that has a user and is either not a flash message (duration 0 or
     * less) or not being viewed right now; messages without a user never count. Any exception is
     * printed and the result is false.
     */
    public boolean hasUnreadMessages() {
        try {
            if (!CollectionUtils.isEmpty(this.messages)) {
                for (int i = 0; i < this.messages.size(); i++) {
                    InboxMessage singleInboxMessage = this.messages.get(i);
                    if (singleInboxMessage != null && singleInboxMessage.getUser() != null && (singleInboxMessage.getFlashDuration() <= 0 || !singleInboxMessage.isViewingFlashMessage())) {
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsers(ArrayList<InboxUser> users) {
        this.users = users;
    }

    public boolean getShouldMarkConversationAsSeen() {
        return this.should_mark_conversation_as_seen;
    }

    /** A member has written in it (system notices, such as the match notice, don't count). */
    public boolean isStarted() {
        for (InboxMessage message : getMessages()) {
            if (message.getUserId() != 0) {
                return true;
            }
        }
        return false;
    }

    public int getId() {
        return this.id;
    }

    public String getLastMessageCreatedAt() {
        return this.last_message_created_at;
    }

    public int[] getLeftUserIds() {
        return this.left_user_ids;
    }

    /**
     * Synchronized on this conversation, but it returns the live list rather than a copy, so
     * changes made through it show up here.
     */
    public synchronized ArrayList<InboxMessage> getMessages() {
        return this.messages;
    }

    public String getName() {
        return this.name;
    }

    public int getNewMessagesCount() {
        return this.new_messages_count;
    }

    public String getProfilePhotoName() {
        return this.profile_photo_name;
    }

    public ArrayList<InboxSeenTime> getSeenTimestamp() {
        return this.seen_timestamp;
    }

    public String getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }

    public ArrayList<InboxUser> getUsers() {
        return this.users;
    }

    public boolean getAllowInviting() {
        return this.allow_inviting;
    }

    public void setAllowInviting(boolean allow_inviting) {
        this.allow_inviting = allow_inviting;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastMessageCreatedAt(String last_message_created_at) {
        this.last_message_created_at = last_message_created_at;
    }

    public void setLeftUserIds(int[] left_user_ids) {
        this.left_user_ids = left_user_ids;
    }

    public void setMessages(ArrayList<InboxMessage> messages) {
        this.messages = messages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewMessagesCount(int new_messages_count) {
        this.new_messages_count = new_messages_count;
    }

    public void setProfilePhotoName(String profile_photo_name) {
        this.profile_photo_name = profile_photo_name;
    }

    public void setSeenTimestamp(ArrayList<InboxSeenTime> seen_timestamp) {
        this.seen_timestamp = seen_timestamp;
    }

    public void setShouldMarkConversationAsSeen(boolean should_mark_conversation_as_seen) {
        this.should_mark_conversation_as_seen = should_mark_conversation_as_seen;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
