// Stands in for the app's chat (inbox) server, which can't be had here: conversations and messages
// of the backend replacement. Its callers are signed in by the same Auth-Token as the main API;
// users appear under their inbox_user_id.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Inbox {
    /** A conversation between users (main ids), with what each of them has seen or cleared. */
    public static class Conversation {
        public final int id;
        public final List<Integer> userIds = new ArrayList<>();
        public final int createdBy;
        public final long createdAt;
        /** User id -> id of the last message seen, and when. */
        public final Map<Integer, Long> seen = new HashMap<>();
        public final Map<Integer, Long> seenAt = new HashMap<>();
        /** User id -> id of the last message deleted for that user. */
        public final Map<Integer, Long> cleared = new HashMap<>();
        public final Set<Integer> left = new HashSet<>();

        Conversation(int id, int createdBy, long createdAt) {
            this.id = id;
            this.createdBy = createdBy;
            this.createdAt = createdAt;
        }
    }

    /** Direct conversations a user without a Power Account may start a day. */
    static final int DIRECT_CONVERSATIONS_A_DAY = 10;
    private static final long DAY = 24 * 60 * 60 * 1000;

    static void register(Backend b) {
        b.route("GET", "/v3/messages", c -> {
            JsonObject me = c.user();
            Conversation conversation = member(c, me, c.integer("conversation_id", 0));
            long before = c.integer("last_message_id", Integer.MAX_VALUE);
            return Backend.one("messages", Backend.array(lastMessages(b, conversation, me, before, Feeds.PAGE)));
        });
        b.route("POST", "/v4/messages", c -> send(b, c));
        b.route("POST", "/v3/messages/{message_id}/broadcast", c -> {
            JsonObject me = c.user();
            JsonObject message = message(c, "message_id");
            broadcast(b, b.conversations.get(Call.number(message, "conversation_id")), me, "inbox_message_created", message);
            return null;
        });
        b.route("POST", "/v3/messages/{message_id}/seen", c -> {
            c.user();
            message(c, "message_id").addProperty("viewed_at", System.currentTimeMillis() / 1000);
            return null;
        });
        b.route("POST", "/v4/messages/{message_id}/flag", c -> {
            b.addLink("report_message", Call.number(c.user(), "id"), Call.number(message(c, "message_id"), "id"));
            return null;
        });
        b.route("DELETE", "/v3/messages/{message_id}", c -> {
            JsonObject me = c.user();
            JsonObject message = message(c, "message_id");
            if (Call.number(message, "user_id") != Call.number(me, "inbox_user_id")) {
                throw new ApiError(403, "forbidden", "Only the sender can delete a message.");
            }
            b.messages.remove(message);
            JsonObject deleted = new JsonObject();
            deleted.add("id", message.get("id"));
            deleted.add("conversation_id", message.get("conversation_id"));
            broadcast(b, b.conversations.get(Call.number(message, "conversation_id")), me, "inbox_message_deleted", deleted);
            return null;
        });
        b.route("POST", "/v3/conversations/{conversation_id}/update_viewed_count", c -> {
            member(c, c.user(), c.pathInt("conversation_id"));
            return null;
        });
        b.route("POST", "/v3/conversations/{conversation_id}/mark_as_seen", c -> markSeen(b, c));
        b.route("PUT", "/v3/conversations/{conversation_id}/mark_as_read", c -> markSeen(b, c));
        b.route("DELETE", "/v3/conversations/{conversation_id}", c -> {
            JsonObject me = c.user();
            Conversation conversation = member(c, me, c.pathInt("conversation_id"));
            conversation.cleared.put(Call.number(me, "id"), lastMessageId(b, conversation));
            return null;
        });
        b.route("POST", "/v3/conversations/{conversation_id}/leave", c -> {
            JsonObject me = c.user();
            member(c, me, c.pathInt("conversation_id")).left.add(Call.number(me, "id"));
            return null;
        });
        b.route("GET", "/v3/conversations/{conversation_id}", c -> {
            JsonObject me = c.user();
            return view(b, member(c, me, c.pathInt("conversation_id")), me, Feeds.PAGE);
        });
        b.route("GET", "/v3/conversations", c -> {
            JsonObject me = c.user();
            String before = c.str("last_message_created_at");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject conversation : list(b, me)) {
                String at = Call.text(conversation, "last_message_created_at");
                if (before == null || before.isEmpty() || at.compareTo(before) < 0) {
                    found.add(conversation);
                }
            }
            return Backend.array(found.subList(0, Math.min(found.size(), Feeds.PAGE)));
        });
        b.route("GET", "/v3/new_conversations", c -> {
            JsonObject me = c.user();
            long latest = c.integer("latest_message_id", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject conversation : list(b, me)) {
                JsonArray messages = conversation.getAsJsonArray("messages");
                if (Call.number(messages.get(messages.size() - 1).getAsJsonObject(), "id") > latest) {
                    found.add(conversation);
                }
            }
            return Backend.array(found);
        });
        b.route("GET", "/v3/users/{inbox_user_id}/number_of_unread", c -> {
            JsonObject me = ownInboxUser(c);
            int unread = 0;
            for (JsonObject conversation : list(b, me)) {
                if (Call.number(conversation, "new_messages_count") > 0) {
                    unread++;
                }
            }
            return Backend.one("number_of_unread", unread);
        });
        b.route("GET", "/v3/users/{inbox_user_id}/number_of_remaining_direct_conversations_to_create_today", c -> {
            return Backend.one("number_of_remaining_direct_conversations_to_create_today", remainingToday(b, ownInboxUser(c)));
        });
        b.route("GET", "/v3/users/{inbox_user_id}/can_send_message", c -> {
            JsonObject me = c.user();
            JsonObject other = b.userByInboxId(c.pathInt("inbox_user_id"));
            if (other == null) {
                throw new ApiError(404, "account_is_not_found", "This account no longer exists.");
            }
            JsonArray reasons = reasons(b, me, other);
            JsonObject answer = new JsonObject();
            answer.addProperty("can_send", reasons.size() == 0);
            answer.add("reasons", reasons);
            return answer;
        });
        b.route("GET", "/v3/public_users/{target_inbox_user_id}/conversation", c -> {
            JsonObject me = c.user();
            return view(b, conversationOf(b, me, inboxUser(c, "target_inbox_user_id")), me, Feeds.PAGE);
        });
        b.route("POST", "/v3/public_users/{blocked_user_id}/block_user", c -> {
            JsonObject me = c.user();
            JsonObject other = inboxUser(c, "blocked_user_id");
            b.addLink("block", Call.number(me, "id"), Call.number(other, "id"));
            return view(b, conversationOf(b, me, other), me, Feeds.PAGE);
        });
        b.route("POST", "/v3/public_users/{unblocked_user_id}/unblock_user", c -> {
            JsonObject me = c.user();
            JsonObject other = inboxUser(c, "unblocked_user_id");
            b.removeLinks("block", Call.number(me, "id"), Call.number(other, "id"));
            return view(b, conversationOf(b, me, other), me, Feeds.PAGE);
        });
    }

    /** The direct conversation of two users, made when they have none. */
    static Conversation conversationOf(Backend b, JsonObject me, JsonObject other) {
        int myId = Call.number(me, "id");
        int otherId = Call.number(other, "id");
        for (Conversation conversation : b.conversations.values()) {
            if (conversation.userIds.size() == 2 && conversation.userIds.contains(myId) && conversation.userIds.contains(otherId)) {
                return conversation;
            }
        }
        Conversation conversation = new Conversation(b.nextId(), myId, System.currentTimeMillis());
        conversation.userIds.add(myId);
        conversation.userIds.add(otherId);
        b.conversations.put(conversation.id, conversation);
        return conversation;
    }

    private static Object send(Backend b, Call c) {
        JsonObject me = c.user();
        int conversationId = c.integer("conversation_id", 0);
        Conversation conversation;
        if (conversationId != 0) {
            conversation = member(c, me, conversationId);
        } else {
            JsonObject other = null;
            for (int inboxId : c.ints("user_ids")) {
                if (inboxId != Call.number(me, "inbox_user_id")) {
                    other = b.userByInboxId(inboxId);
                }
            }
            if (other == null) {
                throw new ApiError(404, "account_is_not_found", "This account no longer exists.");
            }
            conversation = conversationOf(b, me, other);
        }
        for (int userId : conversation.userIds) {
            JsonObject other = b.users.get(userId);
            if (userId != Call.number(me, "id") && other != null && reasons(b, me, other).size() > 0) {
                throw new ApiError(422, reasons(b, me, other).get(0).getAsString(), "You can't send a message to this user now.");
            }
        }
        String type = c.str("message_type") == null ? "text" : c.str("message_type");
        JsonObject message = newMessage(b, conversation, me, type, c.str("content"), System.currentTimeMillis());
        message.addProperty("flash_duration", c.integer("flash_duration", 0));
        Accounts.copy(c.params, message, "giphy_content", "sticker_url");
        JsonObject answer = new JsonObject();
        JsonObject file = new JsonObject();
        file.addProperty("id", Call.number(message, "id"));
        file.addProperty("name", c.str("name") == null ? type : c.str("name"));
        String fileType = c.str("filetype");
        if (type.equals("photos")) {
            answer.add("presigned_post", Media.presignPosts(b, file, "full_url", Media.type(fileType, "image/jpeg")));
            JsonObject photo = new JsonObject();
            photo.add("name", file.get("name"));
            photo.add("photo_url", file.get("full_url"));
            message.add("attached_photo", photo);
        } else if (type.equals("video")) {
            JsonArray posts = Media.presignPosts(b, file, "thumbnail_url", "image/jpeg");
            posts.addAll(Media.presignPosts(b, file, "full_url", Media.type(fileType, "video/mp4")));
            answer.add("presigned_post", posts);
            JsonObject video = new JsonObject();
            video.add("video_url", file.get("full_url"));
            video.add("thumbnail_url", file.get("thumbnail_url"));
            message.add("attached_video", video);
        } else if (type.equals("audio")) {
            answer.add("presigned_post", Media.presignPosts(b, file, "full_url", Media.type(fileType, "audio/mp4")));
            JsonObject audio = new JsonObject();
            audio.add("audio_url", file.get("full_url"));
            message.add("attached_audio", audio);
        }
        store(b, conversation, me, message, !answer.has("presigned_post"));
        answer.add("message", message);
        answer.add("conversation", view(b, conversation, me, 1));
        return answer;
    }

    /** A message of the sender in the conversation, written at the given time. */
    static JsonObject newMessage(Backend b, Conversation conversation, JsonObject me, String type, String content, long at) {
        JsonObject message = new JsonObject();
        message.addProperty("id", b.nextId());
        message.addProperty("conversation_id", conversation.id);
        message.add("user_id", me.get("inbox_user_id"));
        message.add("user", inboxUserJson(me));
        message.addProperty("message_type", type);
        message.addProperty("content", content);
        message.addProperty("created_at", Backend.iso(at));
        message.addProperty("status", "successful");
        message.add("seen_by_user_ids", new JsonArray());
        return message;
    }

    /**
     * Keeps the message, which its sender has seen, and announces it to the other members unless
     * it waits for its upload (media messages are announced by the broadcast call).
     */
    static void store(Backend b, Conversation conversation, JsonObject me, JsonObject message, boolean announce) {
        b.messages.add(message);
        conversation.seen.put(Call.number(me, "id"), (long) Call.number(message, "id"));
        conversation.seenAt.put(Call.number(me, "id"), System.currentTimeMillis());
        if (announce) {
            broadcast(b, conversation, me, "inbox_message_created", message);
        }
    }

    private static Object markSeen(Backend b, Call c) {
        JsonObject me = c.user();
        int myId = Call.number(me, "id");
        Conversation conversation = member(c, me, c.pathInt("conversation_id"));
        long last = lastMessageId(b, conversation);
        long now = System.currentTimeMillis();
        conversation.seen.put(myId, last);
        conversation.seenAt.put(myId, now);
        for (JsonObject message : b.messages) {
            JsonArray seenBy = message.getAsJsonArray("seen_by_user_ids");
            if (Call.number(message, "conversation_id") == conversation.id && !seenBy.contains(me.get("inbox_user_id"))) {
                seenBy.add(me.get("inbox_user_id"));
            }
        }
        JsonObject seen = new JsonObject();
        seen.addProperty("conversation_id", conversation.id);
        seen.add("user_id", me.get("inbox_user_id"));
        seen.addProperty("last_seen_message_id", last);
        seen.addProperty("seen_at", Backend.iso(now));
        broadcast(b, conversation, me, "inbox_conversation_seen", seen);
        return null;
    }

    /** Sends the event to the inbox channels of the conversation's other members. */
    private static void broadcast(Backend b, Conversation conversation, JsonObject me, String name, JsonObject data) {
        for (int userId : conversation.userIds) {
            JsonObject user = b.users.get(userId);
            if (userId != Call.number(me, "id") && user != null) {
                b.publish("inbox_user_" + Call.number(user, "inbox_user_id"), name, data);
            }
        }
    }

    /** Why the caller may not write to the other user now; empty when they may. */
    static JsonArray reasons(Backend b, JsonObject me, JsonObject other) {
        int myId = Call.number(me, "id");
        int otherId = Call.number(other, "id");
        JsonArray reasons = new JsonArray();
        if (b.link("block", myId, otherId) != null || b.link("block", otherId, myId) != null) {
            reasons.add("blocked");
        }
        if (other.getAsJsonObject("user_setting").get("require_verified_partner").getAsBoolean()
                && !me.get("is_verified").getAsBoolean()) {
            reasons.add("require_verified_partner");
        }
        boolean existing = false;
        for (Conversation conversation : b.conversations.values()) {
            existing |= conversation.userIds.contains(myId) && conversation.userIds.contains(otherId)
                    && lastMessageId(b, conversation) > 0;
        }
        if (!existing && remainingToday(b, me) == 0) {
            reasons.add("reached_direct_conversation_limit");
        }
        return reasons;
    }

    /** -1 (no limit) with a Power Account, else what is left of today's direct conversations. */
    private static int remainingToday(Backend b, JsonObject me) {
        if (Feeds.premium(me)) {
            return -1;
        }
        int myId = Call.number(me, "id");
        int started = 0;
        for (Conversation conversation : b.conversations.values()) {
            int other = conversation.userIds.get(conversation.userIds.get(0) == myId ? 1 : 0);
            boolean matched = b.link("like", myId, other) != null && b.link("like", other, myId) != null;
            if (conversation.createdBy == myId && !matched && lastMessageId(b, conversation) > 0
                    && System.currentTimeMillis() - conversation.createdAt < DAY) {
                started++;
            }
        }
        return Math.max(0, DIRECT_CONVERSATIONS_A_DAY - started);
    }

    /** The caller's conversations that hold messages for them, newest first. */
    private static List<JsonObject> list(Backend b, JsonObject me) {
        int myId = Call.number(me, "id");
        List<JsonObject> found = new ArrayList<>();
        for (Conversation conversation : b.conversations.values()) {
            if (conversation.userIds.contains(myId) && !conversation.left.contains(myId)) {
                JsonObject view = view(b, conversation, me, 1);
                if (view.getAsJsonArray("messages").size() > 0) {
                    found.add(view);
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject v) -> Call.text(v, "last_message_created_at")).reversed());
        return found;
    }

    /** The conversation as the caller's InboxConversation reads it, with its latest messages. */
    static JsonObject view(Backend b, Conversation conversation, JsonObject me, int messageCount) {
        int myId = Call.number(me, "id");
        List<JsonObject> messages = lastMessages(b, conversation, me, Long.MAX_VALUE, messageCount);
        long seen = conversation.seen.getOrDefault(myId, 0L);
        int unread = 0;
        for (JsonObject message : lastMessages(b, conversation, me, Long.MAX_VALUE, Integer.MAX_VALUE)) {
            if (Call.number(message, "id") > seen && Call.number(message, "user_id") != Call.number(me, "inbox_user_id")) {
                unread++;
            }
        }
        JsonObject view = new JsonObject();
        view.addProperty("id", conversation.id);
        view.addProperty("type", "direct");
        view.addProperty("allow_inviting", false);
        JsonArray users = new JsonArray();
        JsonArray seenTimes = new JsonArray();
        String status = "active";
        for (int userId : conversation.userIds) {
            JsonObject user = b.users.get(userId);
            if (user == null) {
                status = "deleted";
                continue;
            }
            users.add(inboxUserJson(user));
            if (userId != myId) {
                view.add("name", user.get("name"));
                status = conversation.left.contains(userId) ? "left" : status;
            }
            if (conversation.seen.containsKey(userId)) {
                JsonObject seenTime = new JsonObject();
                seenTime.add("user_id", user.get("inbox_user_id"));
                seenTime.add("inbox_user_id", user.get("inbox_user_id"));
                seenTime.addProperty("last_seen_message_id", conversation.seen.get(userId));
                seenTime.addProperty("message_id", conversation.seen.get(userId));
                seenTime.addProperty("seen_at", Backend.iso(conversation.seenAt.get(userId)));
                seenTimes.add(seenTime);
            }
        }
        view.addProperty("status", status);
        view.add("users", users);
        view.add("messages", Backend.array(messages));
        view.add("seen_timestamp", seenTimes);
        view.addProperty("new_messages_count", unread);
        view.addProperty("should_mark_conversation_as_seen", unread > 0);
        view.addProperty("last_message_created_at", messages.isEmpty() ? Backend.iso(conversation.createdAt)
                : Call.text(messages.get(messages.size() - 1), "created_at"));
        return view;
    }

    /** The caller's visible messages before the given id, the newest count of them, oldest first. */
    private static List<JsonObject> lastMessages(Backend b, Conversation conversation, JsonObject me, long before, int count) {
        long cleared = conversation.cleared.getOrDefault(Call.number(me, "id"), 0L);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : b.messages) {
            long id = Call.number(message, "id");
            if (Call.number(message, "conversation_id") == conversation.id && id > cleared && id < before) {
                found.add(message);
            }
        }
        return found.subList(Math.max(0, found.size() - count), found.size());
    }

    private static long lastMessageId(Backend b, Conversation conversation) {
        long last = 0;
        for (JsonObject message : b.messages) {
            if (Call.number(message, "conversation_id") == conversation.id) {
                last = Math.max(last, Call.number(message, "id"));
            }
        }
        return last;
    }

    /** A user as the chat server shows them: id is the account id, beside the inbox user id. */
    static JsonObject inboxUserJson(JsonObject user) {
        JsonObject inboxUser = new JsonObject();
        inboxUser.add("id", user.get("id"));
        inboxUser.add("inbox_user_id", user.get("inbox_user_id"));
        inboxUser.add("name", user.get("name"));
        inboxUser.addProperty("profile_photo_url", Media.avatar(user));
        inboxUser.addProperty("user_identity", String.valueOf(Call.number(user, "id")));
        inboxUser.add("is_verified", user.get("is_verified"));
        return inboxUser;
    }

    private static Conversation member(Call c, JsonObject me, int conversationId) {
        Conversation conversation = c.backend.conversations.get(conversationId);
        if (conversation == null || !conversation.userIds.contains(Call.number(me, "id"))) {
            throw new ApiError(404, "conversation_is_not_found", "This conversation does not exist.");
        }
        return conversation;
    }

    private static JsonObject message(Call c, String pathName) {
        int id = c.pathInt(pathName);
        for (JsonObject message : c.backend.messages) {
            if (Call.number(message, "id") == id) {
                return message;
            }
        }
        throw new ApiError(404, "message_is_not_found", "This message does not exist.");
    }

    private static JsonObject inboxUser(Call c, String pathName) {
        JsonObject user = c.backend.userByInboxId(c.pathInt(pathName));
        if (user == null) {
            throw new ApiError(404, "account_is_not_found", "This account no longer exists.");
        }
        return user;
    }

    /** The caller, who must be the inbox user the path names. */
    private static JsonObject ownInboxUser(Call c) {
        JsonObject me = c.user();
        if (c.pathInt("inbox_user_id") != Call.number(me, "inbox_user_id")) {
            throw new ApiError(403, "forbidden", "You can only do this for your own account.");
        }
        return me;
    }
}
