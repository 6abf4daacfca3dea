// Stands in for the app's backend servers, which can't be had here: accounts of the backend
// replacement (register, log in with email or token, log out, own user, profile, settings,
// location, password reset, delete).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.regex.Pattern;

class Accounts {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** Fields PUT /v5/users/{id} may change; the rest of the app's User body is the server's. */
    private static final String[] EDITABLE = {
            "name", "gender", "looking_for", "year_of_birth", "about_you", "education", "occupation",
            "ethnicity", "religion", "religion_seriousness", "location", "country_code",
            "looking_for_countries", "looking_for_distance", "looking_for_min_age", "looking_for_max_age",
            "looking_globally", "language_preference", "ispeak_languages", "device_id", "push_token", "label_ids"
    };

    private static final String[] SETTINGS = {
            "public_profile_show_age", "enter_to_send", "require_verified_partner",
            "push_notification_new_hi_enable", "push_notification_new_like_enable",
            "push_notification_new_message_enable", "push_notification_new_information_promotion_enable"
    };

    private static final String[] LOCATION = {
            "city", "country_code", "latitude", "longitude", "location", "state", "zip_code"
    };

    static void register(Backend b) {
        b.route("POST", "/v5/users", c -> {
            JsonObject user = createUser(b, c.params);
            return view(b, user, newSession(b, user));
        });
        b.route("POST", "/v5/users/validate_attribute", c -> {
            JsonObject answer = new JsonObject();
            String email = c.str("email");
            String error = email == null || !EMAIL.matcher(email).matches() ? "email_is_invalid"
                    : findByEmail(b, email) != null ? "email_has_already_been_taken" : null;
            answer.addProperty("valid", error == null);
            answer.addProperty("error_type", error);
            return answer;
        });
        b.route("POST", "/v5/authentication/login_with_email", c -> {
            JsonObject user = findByEmail(b, c.str("email"));
            String password = c.str("password");
            if (user == null || password == null || !password.equals(b.passwords.get(Call.number(user, "id")))) {
                throw new ApiError(401, "account_is_not_found", "The email or password is incorrect.");
            }
            copy(c.params, user, "device_id", "language_preference");
            Coins.loginBonus(b, user);
            return view(b, user, newSession(b, user));
        });
        b.route("POST", "/v5/authentication", c -> {
            JsonObject user = c.user();
            copy(c.params, user, "device_id", "language_preference");
            Coins.loginBonus(b, user);
            return view(b, user, c.header("Auth-Token"));
        });
        b.route("POST", "/v5/authentication/logout", c -> {
            c.user();
            b.sessions.remove(c.header("Auth-Token"));
            return null;
        });
        b.route("POST", "/v5/authentication/forgot_password", c -> {
            JsonObject user = findByEmail(b, c.str("email"));
            if (user == null) {
                throw new ApiError(404, "account_is_not_found", "No account uses this email.");
            }
            b.resetTokens.put(b.token(), Call.number(user, "id"));
            return null;
        });
        b.route("POST", "/v5/authentication/reset_password", c -> {
            Integer id = b.resetTokens.remove(String.valueOf(c.str("reset_password_token")));
            if (id == null || !b.users.containsKey(id)) {
                throw new ApiError(422, "invalid_reset_password_token", "This reset link is no longer valid.");
            }
            b.passwords.put(id, checkPassword(c.str("password")));
            return null;
        });
        b.route("PUT", "/v5/users/{id}/change_email_password", c -> {
            JsonObject user = c.me("id");
            changeEmail(b, user, c.str("email"));
            if (c.str("password") != null) {
                b.passwords.put(Call.number(user, "id"), checkPassword(c.str("password")));
            }
            return view(b, user, c.header("Auth-Token"));
        });
        // No Google here to check an id token against: these answer as a failed check does.
        Backend.Handler google = c -> {
            throw new ApiError(422, "cannot_verify_google_account", "Your Google account could not be verified.");
        };
        b.route("POST", "/v5/authentication/login_with_google", google);
        b.route("POST", "/v5/users/register_with_google", google);
        b.route("GET", "/v5/users/google_account", google);
        b.route("POST", "/v5/users/{user_id}/verify_google", google);
        b.route("POST", "/v5/users/disconnect_google_account", c -> {
            JsonObject user = c.user();
            user.remove("google_user_id");
            return view(b, user, c.header("Auth-Token"));
        });
        b.route("GET", "/v5/users/{user_id}/current_user_info", c -> view(b, c.me("user_id"), c.header("Auth-Token")));
        b.route("PUT", "/v5/users/{user_id}", c -> {
            JsonObject user = c.me("user_id");
            changeEmail(b, user, c.str("email"));
            copy(c.params, user, EDITABLE);
            return view(b, user, c.header("Auth-Token"));
        });
        b.route("PUT", "/v5/users/{user_id}/update_user_setting", c -> {
            JsonObject setting = c.me("user_id").getAsJsonObject("user_setting");
            copy(c.params, setting, SETTINGS);
            return setting;
        });
        b.route("PUT", "/v5/users/{user_id}/update_feed_search_hidden", c -> {
            JsonObject user = c.me("user_id");
            user.addProperty("feed_search_hidden", c.bool("feed_search_hidden"));
            return Backend.one("feed_search_hidden", user.get("feed_search_hidden"));
        });
        b.route("PUT", "/v5/users/{user_id}/update_location", c -> {
            copy(c.params, c.me("user_id"), LOCATION);
            return null;
        });
        b.route("PUT", "/v5/users/{user_id}/update_push_token", c -> {
            copy(c.params, c.me("user_id"), "push_token");
            return null;
        });
        b.route("GET", "/v5/users/{user_id}/inbox_user_info", c -> {
            return Backend.one("inbox_user_id", c.me("user_id").get("inbox_user_id"));
        });
        b.route("DELETE", "/v5/users/{user_id}", c -> {
            int id = Call.number(c.me("user_id"), "id");
            b.users.remove(id);
            b.passwords.remove(id);
            b.sessions.values().removeIf(v -> v == id);
            b.links.removeIf(l -> l.from == id || l.to == id);
            return null;
        });
    }

    static JsonObject createUser(Backend b, JsonObject body) {
        String email = Call.text(body, "email");
        String password = checkPassword(Call.text(body, "password"));
        if (Call.text(body, "name") == null || Call.text(body, "name").trim().isEmpty()) {
            throw new ApiError(422, "name_is_required", "Please enter your name.");
        }
        int id = b.nextId();
        long now = System.currentTimeMillis();
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("inbox_user_id", b.nextId());
        user.addProperty("email", checkEmail(b, email));
        copy(body, user, EDITABLE);
        copy(body, user, LOCATION);
        if (!user.has("year_of_birth")) {
            user.addProperty("year_of_birth", Calendar.getInstance().get(Calendar.YEAR) - 25);
        }
        user.addProperty("user_status", "activated");
        user.addProperty("created_at", Backend.iso(now));
        user.addProperty("credits", 0);
        user.addProperty("my_fans_count", 0);
        user.addProperty("who_viewed_me_count", 0);
        user.addProperty("primary_photo_id", 0);
        user.addProperty("primary_video_id", 0);
        user.add("photos", new JsonArray());
        user.add("videos", new JsonArray());
        user.add("labels", new JsonArray());
        user.add("label_ids", new JsonArray());
        user.addProperty("is_verified", false);
        user.addProperty("feed_search_hidden", false);
        user.addProperty("can_logout", true);
        JsonObject setting = new JsonObject();
        setting.addProperty("user_id", id);
        for (String key : SETTINGS) {
            setting.addProperty(key, !key.equals("require_verified_partner"));
        }
        user.add("user_setting", setting);
        b.users.put(id, user);
        b.passwords.put(id, password);
        b.publish("user_" + id, "inbox_user_created", Backend.one("inbox_user_id", user.get("inbox_user_id")));
        return user;
    }

    static String newSession(Backend b, JsonObject user) {
        String token = b.token();
        b.sessions.put(token, Call.number(user, "id"));
        return token;
    }

    /** The user as the app reads its own account: stored fields plus what the links say. */
    static JsonObject view(Backend b, JsonObject user, String token) {
        int id = Call.number(user, "id");
        JsonObject view = user.deepCopy();
        view.addProperty("auth_token", token);
        JsonArray blocked = new JsonArray();
        JsonArray reminded = new JsonArray();
        for (Backend.Link link : b.links) {
            if (link.from == id && link.kind.equals("block")) {
                blocked.add(link.to);
            } else if (link.from == id && link.kind.equals("remind")) {
                reminded.add(link.to);
            }
        }
        view.add("blocked_user_ids", blocked);
        view.add("remined_user_ids", reminded);
        view.add("channel_setting", b.channel);
        view.addProperty("unread_charms_count", Coins.unviewed(b, user));
        return view;
    }

    static JsonObject findByEmail(Backend b, String email) {
        for (JsonObject user : b.users.values()) {
            if (email != null && email.trim().equalsIgnoreCase(Call.text(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    /** A new address (not just its case) is checked as at sign-up; none or an empty one keeps the old. */
    private static void changeEmail(Backend b, JsonObject user, String email) {
        if (email != null && !email.isEmpty() && !email.equalsIgnoreCase(Call.text(user, "email"))) {
            user.addProperty("email", checkEmail(b, email));
        }
    }

    private static String checkEmail(Backend b, String email) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new ApiError(422, "email_is_invalid", "Please enter a valid email.");
        }
        if (findByEmail(b, email) != null) {
            throw new ApiError(422, "email_has_already_been_taken", "This email is already in use.");
        }
        return email.trim().toLowerCase();
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 8) {
            throw new ApiError(422, "invalid_password", "The password needs at least 8 characters.");
        }
        return password;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            JsonElement value = from.get(key);
            if (value != null && !value.isJsonNull()) {
                to.add(key, value.deepCopy());
            }
        }
    }
}
