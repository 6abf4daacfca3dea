// Stands in for the app's backend servers, which can't be had here: the rest of what the backend
// replacement serves (the version file, channel settings, onboarding options, GDPR consent,
// ice-breaker messages, action-token settings, inbox user profiles, labels, the subscription
// terms page, tracking calls).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class Extras {
    static void register(Backend b) {
        JsonArray genders = new JsonArray();
        genders.add("male");
        genders.add("female");
        JsonArray lookingFor = genders.deepCopy();
        lookingFor.add("both");
        b.channel.addProperty("id", 1);
        b.channel.addProperty("name", "russiancupid");
        b.channel.add("available_gender", genders);
        b.channel.add("available_looking_for", lookingFor);
        // the countries a Power Account member may look for people in
        JsonArray countries = new JsonArray();
        countries.add("DE");
        countries.add("RU");
        countries.add("US");
        b.channel.add("available_countries", countries);
        b.channel.addProperty("age_range", "18,99");
        // the discovery filter's distances in km (9999 = my whole country)
        JsonArray distances = new JsonArray();
        for (int km : new int[] {50, 100, 150, 400, 800, 9999}) {
            distances.add(km);
        }
        b.channel.add("feed_filter_distances_my_country", distances);
        b.channel.addProperty("free_chat_type", "all_users");
        b.channel.addProperty("email_enabled", true);
        b.channel.addProperty("unlock_who_viewed_me_enabled", true);
        b.channel.addProperty("label_enabled", true);
        b.channel.add("labels", new JsonArray());
        // submit_labels takes names new to the channel (see label below)
        b.channel.addProperty("user_defined_label_allowed", true);
        b.channel.add("user_report_reasons", reportReasons());
        // what coins buy: a viewer's unlock (credit_cost) and a day of all fans (rules)
        JsonObject spend = new JsonObject();
        spend.addProperty("credit_cost", b.unlockCredits);
        JsonObject day = new JsonObject();
        day.addProperty("days", 1);
        day.addProperty("credits", b.unlockCredits);
        JsonArray rules = new JsonArray();
        rules.add(day);
        spend.add("rules", rules);
        b.channel.add("spend_credit_rules", spend);
        // what a charm costs (a reminder: nothing, as the remind route charges none)
        JsonObject costs = new JsonObject();
        costs.addProperty("say_hi_cost", b.charmCredits);
        costs.addProperty("remind_cost", 0);
        b.channel.add("coin_costs", costs);
        // below threshold coins, a rewarded ad or a survey earns amount coins, once in duration minutes
        JsonObject reward = new JsonObject();
        reward.addProperty("amount", b.charmCredits);
        reward.addProperty("duration", 60);
        JsonObject earn = new JsonObject();
        earn.addProperty("threshold", b.charmCredits);
        earn.add("video_reward", reward);
        earn.add("survey_reward", reward);
        JsonObject earning = new JsonObject();
        earning.add("female", earn);
        earning.add("others", earn);
        b.channel.add("get_credit_rules", earning);

        Backend.Handler version = c -> {
            return Backend.one("versionCode", b.versionCode);
        };
        b.route("GET", "/builds-staging/version/app_version.jsh", version);
        b.route("GET", "/builds-real-staging/version/app_version.jsh", version);
        b.route("GET", "/v5/channels/{app_name}", c -> b.channel);
        b.route("GET", "/v5/onboarding", c -> {
            JsonArray loginTypes = new JsonArray();
            loginTypes.add("email");
            JsonObject answer = new JsonObject();
            answer.add("login_types", loginTypes);
            answer.add("age_range", b.channel.get("age_range"));
            answer.add("genders", b.channel.get("available_gender"));
            answer.add("seeking_options", b.channel.get("available_looking_for"));
            return answer;
        });
        b.route("GET", "/v5/gdprs/status", c -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("required", b.gdprRequired);
            answer.addProperty("accepted", c.user().has("accepted_gdpr_at"));
            return answer;
        });
        b.route("GET", "/v5/gdprs/configuration", c -> {
            c.user();
            JsonObject answer = Backend.one("content", b.gdprContent);
            answer.addProperty("title", "Your privacy");
            answer.addProperty("body", b.gdprContent);
            answer.addProperty("footer", "");
            answer.addProperty("accept_text", "Accept");
            answer.addProperty("decline_text", "Decline");
            answer.addProperty("decline_option", "");
            return answer;
        });
        b.route("POST", "/v5/users/accepted_gdpr", c -> {
            c.user().addProperty("accepted_gdpr_at", Backend.iso(System.currentTimeMillis()));
            return null;
        });
        b.route("GET", "/v5/prewritten_messages", c -> {
            c.user();
            JsonArray messages = new JsonArray();
            for (int i = 0; i < b.iceBreakers.size(); i++) {
                JsonObject message = new JsonObject();
                message.addProperty("id", i + 1);
                message.addProperty("content", b.iceBreakers.get(i));
                messages.add(message);
            }
            return messages;
        });
        b.route("GET", "/action_token_settings", c -> {
            JsonObject answer = new JsonObject();
            answer.add("settings", new JsonArray());
            answer.addProperty("last_changed_at", Backend.iso(0));
            return answer;
        });
        b.route("GET", "/v5/users/users_by_inbox_ids", c -> {
            JsonObject me = c.user();
            JsonArray found = new JsonArray();
            for (int inboxId : c.ints("inbox_user_ids[]")) {
                JsonObject user = b.userByInboxId(inboxId);
                if (user != null) {
                    JsonObject inboxUser = Inbox.inboxUserJson(user);
                    inboxUser.addProperty("is_matched", Feeds.feedUser(b, user, me, false).get("is_matched").getAsBoolean());
                    found.add(inboxUser);
                }
            }
            return found;
        });
        b.route("POST", "/v2/users/{user_id}/submit_labels", c -> {
            JsonObject me = c.me("user_id");
            JsonArray labels = new JsonArray();
            JsonArray ids = new JsonArray();
            JsonElement names = c.params.get("labels");
            for (JsonElement name : names != null && names.isJsonArray() ? names.getAsJsonArray() : new JsonArray()) {
                JsonObject label = label(b, name.getAsString());
                labels.add(label);
                ids.add(label.get("id"));
            }
            me.add("labels", labels);
            me.add("label_ids", ids);
            return labels;
        });
        b.route("GET", "/info/{channel}/subscription", c -> {
            StringBuilder html = new StringBuilder("<html><body><h1>Power Account</h1><ul>");
            for (JsonElement item : b.packages) {
                JsonObject product = item.getAsJsonObject();
                if (Call.number(product, "duration") > 0) {
                    html.append("<li>").append(Call.number(product, "duration")).append(" days: ")
                            .append(Call.text(product, "price")).append(", renewed until cancelled</li>");
                }
            }
            html.append("</ul></body></html>");
            return new Backend.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
        Backend.Handler tracked = c -> {
            c.user();
            return null;
        };
        b.route("POST", "/v5/users/{user_id}/track_power_account_screen_view", tracked);
        b.route("POST", "/v6/users/{user_id}/track_info_before_offline", tracked);
    }

    /** The channel's label of that name; a name new to the channel is added as a new label. */
    private static JsonObject label(Backend b, String name) {
        JsonArray labels = b.channel.getAsJsonArray("labels");
        for (JsonElement label : labels) {
            if (name.equalsIgnoreCase(Call.text(label.getAsJsonObject(), "name"))) {
                return label.getAsJsonObject();
            }
        }
        JsonObject label = Backend.one("id", b.nextId());
        label.addProperty("name", name);
        label.addProperty("status", "new");
        labels.add(label);
        return label;
    }

    /** The report reasons the app offers: a reason, its sub-reasons, and which of them ask for a text. */
    private static JsonArray reportReasons() {
        JsonArray reasons = new JsonArray();
        reasons.add(reportReason("Inappropriate content",
                subReason("Nudity", "inappropriate", false), subReason("Other", "inappropriate", true)));
        reasons.add(reportReason("Fake profile",
                subReason("Photos of someone else", "fake", false), subReason("Scammer", "scam", true)));
        return reasons;
    }

    private static JsonObject reportReason(String description, JsonObject... subReasons) {
        JsonArray list = new JsonArray();
        for (JsonObject subReason : subReasons) {
            list.add(subReason);
        }
        JsonObject reason = new JsonObject();
        reason.addProperty("description", description);
        reason.add("sub_reasons", list);
        return reason;
    }

    private static JsonObject subReason(String description, String category, boolean freeText) {
        JsonObject subReason = new JsonObject();
        subReason.addProperty("description", description);
        subReason.addProperty("category", category);
        subReason.addProperty("allow_free_text", freeText);
        return subReason;
    }
}
