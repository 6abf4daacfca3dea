// Stands in for the app's backend servers, which can't be had here: other users as the backend
// replacement shows them (feeds, new members, who's online, daily likes), likes and passes,
// matches, fans, who viewed me, people I liked, reminders, blocks and reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Feeds {
    static final int PAGE = 20;
    private static final long ONLINE_MILLIS = 10 * 60 * 1000;

    static void register(Backend b) {
        // Page n: the nth PAGE of the users not voted on and not excluded (the users the app liked).
        b.route("GET", "/v5/feeds", c -> {
            JsonObject me = c.user();
            List<Integer> excluded = c.ints("excluded_user_ids[]");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : candidates(b, me)) {
                int id = Call.number(user, "id");
                if (!excluded.contains(id) && !voted(b, me, id)) {
                    found.add(user);
                }
            }
            return page(b, found, me, (Math.max(1, c.integer("page", 1)) - 1) * PAGE, PAGE, c.bool("interaction_info"));
        });
        b.route("GET", "/v5/new_members", c -> {
            JsonObject me = c.user();
            List<JsonObject> users = candidates(b, me);
            users.sort(Comparator.comparing((JsonObject u) -> Call.text(u, "created_at")).reversed());
            return page(b, users, me, 0, 30, true);
        });
        b.route("GET", "/v5/whos_online", c -> {
            JsonObject me = c.user();
            List<JsonObject> online = new ArrayList<>();
            for (JsonObject user : candidates(b, me)) {
                if (online(b, user)) {
                    online.add(user);
                }
            }
            online.sort(Comparator.comparing((JsonObject u) -> b.lastSeen.get(Call.number(u, "id"))).reversed());
            int page = Math.max(1, c.integer("page", 1));
            JsonObject meta = new JsonObject();
            meta.addProperty("per_page", PAGE);
            meta.addProperty("next_page", page + 1);
            JsonObject answer = new JsonObject();
            answer.add("meta", meta);
            answer.add("search_result", page(b, online, me, (page - 1) * PAGE, PAGE, c.bool("interaction_info")));
            return answer;
        });
        b.route("GET", "/v5/feed_videos", c -> {
            JsonObject me = c.user();
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject user : candidates(b, me)) {
                JsonObject feedUser = feedUser(b, user, me, c.bool("interaction_info"));
                if (feedUser.get("primary_video").isJsonObject()) {
                    JsonObject video = new JsonObject();
                    Accounts.copy(feedUser.getAsJsonObject("primary_video"), video, "id", "name", "full_url", "large_thumbnail_url");
                    feedUser.addProperty("profile_photo_url", Media.avatar(user));
                    video.add("user", feedUser);
                    videos.add(video);
                }
            }
            int from = (Math.max(1, c.integer("page", 1)) - 1) * PAGE;
            return Backend.one("search_result", videos.subList(Math.min(from, videos.size()), Math.min(from + PAGE, videos.size())));
        });
        b.route("GET", "/v5/users/users_by_ids", c -> {
            JsonObject me = c.user();
            JsonArray found = new JsonArray();
            for (int id : c.ints("ids[]")) {
                JsonObject user = b.users.get(id);
                if (user != null) {
                    found.add(feedUser(b, user, me, c.bool("interaction_info")));
                }
            }
            return found;
        });
        b.route("GET", "/v5/daily_set_of_likes", c -> {
            JsonObject me = c.user();
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : candidates(b, me)) {
                if (!voted(b, me, Call.number(user, "id"))) {
                    users.add(user);
                }
            }
            return page(b, users, me, 0, 9, false);
        });
        b.route("POST", "/v5/daily_set_of_likes/like_users", c -> {
            JsonObject me = c.user();
            JsonArray matched = new JsonArray();
            for (int id : c.ints("ids")) {
                JsonObject user = b.users.get(id);
                if (user != null && vote(b, me, user, true)) {
                    matched.add(id);
                }
            }
            return Backend.one("matched_user_ids", matched);
        });
        b.route("POST", "/v5/public_users/{target_user_id}/vote", c -> {
            String value = c.str("vote");
            vote(b, c.user(), c.other("target_user_id"), "like".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value));
            return null;
        });
        b.route("POST", "/v6/public_users/{target_user_id}/rewind", c -> {
            JsonObject me = c.user();
            if (!premium(me)) {
                throw new ApiError(403, "power_account_required", "Rewind is a Power Account feature.");
            }
            int to = Call.number(c.other("target_user_id"), "id");
            b.removeLinks("pass", Call.number(me, "id"), to);
            return Backend.one("credits", me.get("credits"));
        });
        b.route("POST", "/v5/public_users/{target_user_id}/remind", c -> {
            b.addLink("remind", Call.number(c.user(), "id"), Call.number(c.other("target_user_id"), "id"));
            return null;
        });
        b.route("POST", "/v5/public_users/{user_id}/block", c -> {
            b.addLink("block", Call.number(c.user(), "id"), Call.number(c.other("user_id"), "id"));
            return null;
        });
        b.route("POST", "/v5/public_users/{user_id}/unblock", c -> {
            b.removeLinks("block", Call.number(c.user(), "id"), c.pathInt("user_id"));
            return null;
        });
        b.route("POST", "/v6/public_users/{report_user_id}/flag", c -> {
            int from = Call.number(c.user(), "id");
            int to = Call.number(c.other("report_user_id"), "id");
            b.addLink("report", from, to);
            JsonObject report = new JsonObject();
            report.addProperty("reporter_id", from);
            report.addProperty("reported_user_id", to);
            for (String key : new String[] {"category", "layer1_reason", "layer2_reason", "layer3_reason"}) {
                report.addProperty(key, c.str(key));
            }
            b.reports.add(report);
            return null;
        });
        b.route("POST", "/v5/public_users/{view_user_id}/viewed_profile_details", c -> {
            view(b, c.user(), c.other("view_user_id"));
            return null;
        });
        b.route("GET", "/v5/users/{user_id}/my_fans", c -> {
            JsonObject me = c.me("user_id");
            return linkPage(b, c, me, "like", false, "next_cursor");
        });
        b.route("GET", "/v5/users/{user_id}/my_favorite_people", c -> {
            JsonObject me = c.me("user_id");
            return linkPage(b, c, me, "like", true, "next_cursor");
        });
        b.route("GET", "/v5/users/{user_id}/viewed_by_users", c -> {
            JsonObject me = c.me("user_id");
            JsonObject answer = linkPage(b, c, me, "view", false, "next_starting_after");
            answer.getAsJsonObject("meta").add("viewed_me_count", me.get("who_viewed_me_count"));
            return answer;
        });
        b.route("GET", "/v5/users/{user_id}/my_fans_count", c -> {
            return Backend.one("my_fans_count", c.me("user_id").get("my_fans_count"));
        });
        b.route("POST", "/v5/users/{user_id}/reset_unread_my_fans_count", c -> {
            c.me("user_id").addProperty("my_fans_count", 0);
            return null;
        });
        b.route("POST", "/v6/users/{user_id}/reset_unread_viewed_me_count", c -> {
            c.me("user_id").addProperty("who_viewed_me_count", 0);
            return null;
        });
    }

    /** Records that one user opened another's profile (not their own). */
    static void view(Backend b, JsonObject me, JsonObject target) {
        int from = Call.number(me, "id");
        int to = Call.number(target, "id");
        if (from != to) {
            b.addLink("view", from, to);
            target.addProperty("who_viewed_me_count", Call.number(target, "who_viewed_me_count") + 1);
        }
    }

    /** Records a like or a pass; a new like that is returned makes a match. True on a match. */
    static boolean vote(Backend b, JsonObject me, JsonObject target, boolean like) {
        int from = Call.number(me, "id");
        int to = Call.number(target, "id");
        if (!like) {
            b.removeLinks("like", from, to);
            b.addLink("pass", from, to);
            return false;
        }
        b.removeLinks("pass", from, to);
        if (b.link("like", from, to) != null) {
            return false;
        }
        b.addLink("like", from, to);
        target.addProperty("my_fans_count", Call.number(target, "my_fans_count") + 1);
        if (b.link("like", to, from) == null) {
            JsonObject info = new JsonObject();
            info.addProperty("n_type", "like");
            info.addProperty("sender_id", from);
            info.addProperty("sender_avatar", Media.avatar(me));
            info.add("my_fans_count", target.get("my_fans_count"));
            notify(b, to, Call.text(me, "name") + " likes you", info);
            return false;
        }
        Inbox.Conversation conversation = Inbox.conversationOf(b, me, target);
        notifyMatch(b, me, target, conversation);
        notifyMatch(b, target, me, conversation);
        return true;
    }

    private static void notifyMatch(Backend b, JsonObject user, JsonObject partner, Inbox.Conversation conversation) {
        JsonObject info = new JsonObject();
        info.addProperty("n_type", "matched");
        info.addProperty("matched", "true");
        info.add("sender_id", partner.get("id"));
        info.addProperty("sender_avatar", Media.avatar(partner));
        info.addProperty("matched_partner_avatar", Media.avatar(partner));
        info.add("from_inbox_user_id", partner.get("inbox_user_id"));
        info.add("from_user_id", partner.get("id"));
        info.add("matched_partner_name", partner.get("name"));
        info.addProperty("conversation_id", conversation.id);
        notify(b, Call.number(user, "id"), "You and " + Call.text(partner, "name") + " like each other", info);
    }

    /** A system_user_notification on the user's channel. */
    static void notify(Backend b, int userId, String message, JsonObject extraInfo) {
        JsonObject notification = new JsonObject();
        notification.addProperty("message", message);
        notification.addProperty("silent", "false");
        notification.add("extra_info", extraInfo);
        b.publish("user_" + userId, "system_user_notification", notification);
    }

    /**
     * Other active users the caller may see: not hidden, not blocked, of the sought gender and age,
     * and within the sought distance in km (9999 = anywhere) when both have coordinates.
     */
    static List<JsonObject> candidates(Backend b, JsonObject me) {
        int myId = Call.number(me, "id");
        String lookingFor = Call.text(me, "looking_for");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int minAge = me.has("looking_for_min_age") ? Call.number(me, "looking_for_min_age") : 0;
        int maxAge = me.has("looking_for_max_age") ? Call.number(me, "looking_for_max_age") : 200;
        int distance = me.has("looking_for_distance") ? Call.number(me, "looking_for_distance") : 9999;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : b.users.values()) {
            int id = Call.number(user, "id");
            int age = year - Call.number(user, "year_of_birth");
            boolean gender = lookingFor == null || "both".equalsIgnoreCase(lookingFor)
                    || lookingFor.equalsIgnoreCase(Call.text(user, "gender"));
            if (id != myId && gender && age >= minAge && age <= maxAge && (distance == 9999 || km(me, user) <= distance)
                    && "activated".equals(Call.text(user, "user_status"))
                    && !user.get("feed_search_hidden").getAsBoolean()
                    && b.link("block", myId, id) == null && b.link("block", id, myId) == null) {
                found.add(user);
            }
        }
        return found;
    }

    /** Great-circle distance between two users' coordinates; 0 when either has none. */
    private static double km(JsonObject a, JsonObject b) {
        if (!a.has("latitude") || !a.has("longitude") || !b.has("latitude") || !b.has("longitude")) {
            return 0;
        }
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static boolean voted(Backend b, JsonObject me, int id) {
        int myId = Call.number(me, "id");
        return b.link("like", myId, id) != null || b.link("pass", myId, id) != null;
    }

    private static JsonArray page(Backend b, List<JsonObject> users, JsonObject me, int from, int size, boolean interaction) {
        JsonArray found = new JsonArray();
        for (int i = from; i < users.size() && i < from + size; i++) {
            found.add(feedUser(b, users.get(i), me, interaction));
        }
        return found;
    }

    /**
     * A page of users linked to the caller, newest first: who liked or viewed me, or (outgoing)
     * whom I liked. The cursor is the id of the last link given.
     */
    private static JsonObject linkPage(Backend b, Call c, JsonObject me, String kind, boolean outgoing, String cursorKey) {
        int myId = Call.number(me, "id");
        int after = c.integer("starting_after", Integer.MAX_VALUE);
        List<Backend.Link> found = new ArrayList<>();
        for (Backend.Link link : b.links(kind)) {
            int other = outgoing ? link.to : link.from;
            if ((outgoing ? link.from : link.to) == myId && link.id < after && b.users.containsKey(other)
                    && b.link("block", myId, other) == null && b.link("block", other, myId) == null) {
                found.add(link);
            }
        }
        found.sort(Comparator.comparingInt((Backend.Link l) -> l.id).reversed());
        JsonArray users = new JsonArray();
        for (int i = 0; i < found.size() && i < PAGE; i++) {
            Backend.Link link = found.get(i);
            JsonObject user = feedUser(b, b.users.get(outgoing ? link.to : link.from), me, c.bool("interaction_info"));
            // visible: shown unblurred (my own likes, or a fan or viewer I may see)
            boolean visible = outgoing || Coins.unlocked(b, me, kind, link.from);
            user.addProperty(kind.equals("view") ? "unlock_who_viewed_me_visible" : "unlock_fan_visible", visible);
            users.add(user);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("per_page", PAGE);
        meta.addProperty(cursorKey, found.size() > PAGE ? String.valueOf(found.get(PAGE - 1).id) : null);
        JsonObject answer = new JsonObject();
        answer.add("search_result", users);
        answer.add("meta", meta);
        return answer;
    }

    /** Another user as the app's FeedUser reads it. */
    static JsonObject feedUser(Backend b, JsonObject user, JsonObject me, boolean interaction) {
        int id = Call.number(user, "id");
        int myId = Call.number(me, "id");
        JsonObject feedUser = new JsonObject();
        Accounts.copy(user, feedUser, "id", "inbox_user_id", "name", "gender", "year_of_birth", "location",
                "country_code", "about_you", "education", "occupation", "ethnicity", "religion",
                "religion_seriousness", "ispeak_languages", "labels", "user_status", "is_verified", "created_at");
        feedUser.add("photos", Media.approved(user.getAsJsonArray("photos")));
        feedUser.add("videos", Media.approved(user.getAsJsonArray("videos")));
        JsonObject photo = Media.find(feedUser.getAsJsonArray("photos"), Call.number(user, "primary_photo_id"));
        JsonObject video = Media.find(feedUser.getAsJsonArray("videos"), Call.number(user, "primary_video_id"));
        feedUser.addProperty("primary_photo_id", photo == null ? 0 : Call.number(photo, "id"));
        feedUser.addProperty("primary_video_id", video == null ? 0 : Call.number(video, "id"));
        feedUser.add("primary_photo", photo);
        feedUser.add("primary_video", video);
        JsonObject setting = new JsonObject();
        Accounts.copy(user.getAsJsonObject("user_setting"), setting, "user_id", "public_profile_show_age", "require_verified_partner");
        feedUser.add("user_setting", setting);
        feedUser.addProperty("online", online(b, user));
        feedUser.addProperty("is_matched", b.link("like", myId, id) != null && b.link("like", id, myId) != null);
        feedUser.addProperty("reminded", b.link("remind", myId, id) != null);
        if (interaction) {
            JsonObject info = new JsonObject();
            info.addProperty("charmed", b.link("charm", myId, id) != null);
            info.addProperty("liked", b.link("like", myId, id) != null);
            feedUser.add("interaction_info", info);
        }
        return feedUser;
    }

    static boolean online(Backend b, JsonObject user) {
        Long seen = b.lastSeen.get(Call.number(user, "id"));
        return seen != null && System.currentTimeMillis() - seen < ONLINE_MILLIS;
    }

    /** A lifetime power account, or one active until now or later. */
    static boolean premium(JsonObject user) {
        JsonElement lifetime = user.get("lifetime_power_account");
        if (lifetime != null && lifetime.getAsBoolean()) {
            return true;
        }
        return time(Call.text(user, "power_account_active_until")) >= System.currentTimeMillis();
    }

    /** The time of an ISO date the server gave, 0 when there is none. */
    static long time(String iso) {
        try {
            return iso == null ? 0 : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(iso).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
