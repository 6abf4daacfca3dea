// Stands in for the app's backend servers, which can't be had here: what costs or gives coins on
// the backend replacement (charms, unlocking fans and viewers) and the purchases it verifies
// (packages, Play receipts that a test has registered, subscription renewals), the daily login
// bonus and the random-reward discount.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class Coins {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** Coins a charm gives its receiver to claim. */
    private static final int CHARM_REWARD = 1;
    /** Fans, and viewers, a user without a Power Account may unlock a day. */
    private static final int UNLOCKS_A_DAY = 10;
    /** How the id of a package at a reward's discount ends (see discounted). */
    private static final String DISCOUNTED = "_\\d+_off";

    static void register(Backend b) {
        b.route("POST", "/v5/charms", c -> {
            JsonObject me = c.user();
            return sendCharm(b, c, me, c.other(c.integer("receiver_id", 0)));
        });
        b.route("GET", "/v5/charmed_by/history", c -> {
            JsonObject me = c.user();
            String oldest = c.str("oldest_charmed_at");
            String newest = c.str("newest_charmed_at");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject charm : received(b, me)) {
                String at = Call.text(charm, "latest_charmed_at");
                if ((oldest == null || at.compareTo(oldest) < 0) && (newest == null || at.compareTo(newest) > 0)) {
                    found.add(charm);
                }
            }
            return Backend.one("charms", found.subList(0, Math.min(found.size(), Feeds.PAGE)));
        });
        b.route("GET", "/v5/charmed_by/charm_unviewed_count", c -> Backend.one("unviewed_charms_count", unviewed(b, c.user())));
        b.route("PUT", "/v5/charmed_by/{id}/reward", c -> {
            JsonObject me = c.user();
            JsonObject charm = charm(c, me);
            int coins = Call.number(charm, "rewardable_coins");
            me.addProperty("credits", Call.number(me, "credits") + coins);
            charm.addProperty("received_rewardable_coins", Call.number(charm, "received_rewardable_coins") + coins);
            charm.addProperty("rewardable_coins", 0);
            return charm;
        });
        b.route("PUT", "/v5/charmed_by/{charm_id}/hide", c -> {
            JsonObject charm = charm(c, c.user());
            charm.addProperty("hidden", true);
            return charm;
        });
        b.route("POST", "/v5/charmed_by/{id}/viewed", c -> {
            view(charm(c, c.user()));
            return null;
        });
        b.route("POST", "/v5/charmed_by/seen_all", c -> {
            for (JsonObject charm : received(b, c.user())) {
                view(charm);
            }
            return null;
        });
        b.route("POST", "/v6/public_users/{target_user_id}/unlock_fan", c -> {
            JsonObject me = c.user();
            unlock(b, me, c.other("target_user_id"), "like", b.unlockCredits);
            JsonObject answer = Backend.one("my_fans_count", me.get("my_fans_count"));
            answer.addProperty("number_of_remaining_fans_to_unlock_today", unlocksLeftToday(b, me));
            return answer;
        });
        b.route("POST", "/v6/public_users/{target_user_id}/unlock_who_viewed_me", c -> {
            JsonObject me = c.user();
            unlock(b, me, c.other("target_user_id"), "view", "ads".equals(c.str("unlock_option")) ? 0 : b.unlockCredits);
            JsonObject answer = Backend.one("who_viewed_me_count", me.get("who_viewed_me_count"));
            answer.addProperty("number_of_remaining_who_viewed_me_to_unlock_today", unlocksLeftToday(b, me));
            return answer;
        });
        b.route("POST", "/v5/users/{user_id}/buy_unlock_fan", c -> {
            JsonObject me = c.me("user_id");
            int days = Math.max(1, c.integer("duration", 1));
            spend(me, b.unlockCredits * days);
            long from = Math.max(System.currentTimeMillis(), fansUntil(me));
            me.addProperty("unlocked_fans_until", fansFormat().format(new Date(from + days * DAY)));
            JsonObject answer = Backend.one("unlocked_fans_until", me.get("unlocked_fans_until"));
            answer.add("credits", me.get("credits"));
            return answer;
        });
        b.route("GET", "/v5/channels/{app_name}/rich_packages", c -> {
            // payment_type "coin" asks for the coin packages, "pa" for the Power Account ones; a
            // usable random reward gives the caller the Power Account ones at its discount
            String type = c.str("payment_type");
            JsonObject reward = usable(randomReward(c.user()));
            JsonArray found = new JsonArray();
            for (JsonElement product : b.packages) {
                boolean coins = Call.number(product.getAsJsonObject(), "coin") > 0;
                if (type == null || "coin".equals(type) == coins) {
                    found.add(coins || reward == null ? product : discounted(product.getAsJsonObject(), reward));
                }
            }
            return found;
        });
        b.route("POST", "/v5/random_rewards", c -> {
            JsonObject me = c.user();
            if (b.randomRewardPercent > 0 && randomReward(me) == null) {
                long now = System.currentTimeMillis();
                JsonObject reward = new JsonObject();
                reward.addProperty("type", "power_account");
                reward.addProperty("created_from_reward", "random_reward");
                reward.addProperty("discount_percentage", b.randomRewardPercent);
                reward.addProperty("expired_in_hours", b.randomRewardHours);
                reward.addProperty("created_at", Backend.iso(now));
                reward.addProperty("expired_at", Backend.iso(now + b.randomRewardHours * DAY / 24));
                if (!me.has("discounts")) {
                    me.add("discounts", new JsonArray());
                }
                me.getAsJsonArray("discounts").add(reward);
            }
            JsonArray answer = new JsonArray();
            if (randomReward(me) != null) {
                answer.add(randomReward(me));
            }
            return answer;
        });
        b.route("POST", "/v5/transactions/verify", c -> {
            JsonObject me = c.user();
            String token = c.str("product_token");
            String productId = c.str("product_id");
            if (token == null || productId == null || !productId.equals(b.purchases.get(token))) {
                throw new ApiError(422, "invalid_transaction", "This purchase could not be verified.");
            }
            b.purchases.remove(token);
            if (productId.matches(".*" + DISCOUNTED) && randomReward(me) != null) {
                randomReward(me).addProperty("used_at", Backend.iso(System.currentTimeMillis()));
            }
            apply(b, me, product(b, productId), token);
            return null;
        });
        b.route("POST", "/v5/users/{id}/check_recurring_subscription", c -> {
            JsonObject me = c.me("id");
            long now = System.currentTimeMillis();
            for (JsonObject subscription : new ArrayList<>(b.subscriptions)) {
                if (Call.number(subscription, "user_id") == Call.number(me, "id")
                        && Feeds.time(Call.text(me, "power_account_active_until")) < now
                        && b.purchases.containsKey(Call.text(subscription, "product_token"))) {
                    String token = Call.text(subscription, "product_token");
                    apply(b, me, product(b, b.purchases.remove(token)), token);
                }
            }
            return null;
        });
    }

    /** The first sign-in of a day gives the day's login bonus; later ones that day give none. */
    static void loginBonus(Backend b, JsonObject me) {
        String today = Backend.iso(System.currentTimeMillis()).substring(0, 10);
        int bonus = today.equals(Call.text(me, "login_bonus_day")) ? 0 : b.loginBonusCredits;
        me.addProperty("credits", Call.number(me, "credits") + bonus);
        me.addProperty("daily_coins_login_bonus", bonus);
        me.addProperty("login_bonus_day", today);
    }

    private static JsonObject randomReward(JsonObject me) {
        if (me.has("discounts")) {
            for (JsonElement discount : me.getAsJsonArray("discounts")) {
                if ("random_reward".equals(Call.text(discount.getAsJsonObject(), "created_from_reward"))) {
                    return discount.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The reward while it is usable: a discount, not used, not expired; else null. */
    private static JsonObject usable(JsonObject reward) {
        boolean usable = reward != null && Call.number(reward, "discount_percentage") > 0 && !reward.has("used_at")
                && Feeds.time(Call.text(reward, "expired_at")) >= System.currentTimeMillis();
        return usable ? reward : null;
    }

    /** A Power Account package at the reward's discount, as the app reads it: its own id, the original's id. */
    private static JsonObject discounted(JsonObject product, JsonObject reward) {
        int percent = Call.number(reward, "discount_percentage");
        String id = Call.text(product, "product_id");
        JsonObject offer = product.deepCopy();
        offer.addProperty("product_id", id + "_" + percent + "_off");
        offer.addProperty("original_product_id", id);
        offer.addProperty("is_user_discount_package", true);
        double price = Double.parseDouble(Call.text(product, "price").substring(1)) * (100 - percent) / 100;
        offer.addProperty("price", String.format(Locale.US, "$%.2f", price));
        return offer;
    }

    private static JsonObject sendCharm(Backend b, Call c, JsonObject me, JsonObject receiver) {
        int from = Call.number(me, "id");
        int to = Call.number(receiver, "id");
        spend(me, b.charmCredits);
        String now = Backend.iso(System.currentTimeMillis());
        JsonObject charm = null;
        for (JsonObject existing : b.charms) {
            if (Call.number(existing, "user_id") == from && Call.number(existing, "receiver_id") == to) {
                charm = existing;
            }
        }
        if (charm == null) {
            charm = new JsonObject();
            charm.addProperty("id", b.nextId());
            charm.addProperty("user_id", from);
            charm.addProperty("receiver_id", to);
            charm.addProperty("created_at", now);
            charm.addProperty("received_rewardable_coins", 0);
            charm.addProperty("rewardable_coins", 0);
            charm.addProperty("unviewed_charms_count", 0);
            b.charms.add(charm);
        }
        charm.add("name", me.get("name"));
        charm.addProperty("profile_photo_url", Media.avatar(me));
        charm.add("user_verified", me.get("is_verified"));
        charm.addProperty("message", c.str("message") == null ? Call.text(me, "name") + " says hi" : c.str("message"));
        charm.addProperty("summary_message", Call.text(me, "name") + " says hi");
        charm.addProperty("latest_charmed_at", now);
        charm.addProperty("updated_at", now);
        charm.add("viewed_at", null);
        charm.addProperty("hidden", false);
        charm.addProperty("rewardable_coins", Call.number(charm, "rewardable_coins") + CHARM_REWARD);
        charm.addProperty("unviewed_charms_count", Call.number(charm, "unviewed_charms_count") + 1);
        b.addLink("charm", from, to);
        b.publish("user_" + to, "charm_received", charm);
        JsonObject answer = Backend.one("credits", me.get("credits"));
        answer.add("charm", charm);
        return answer;
    }

    /** The charms sent to the user and not hidden, newest first. */
    private static List<JsonObject> received(Backend b, JsonObject me) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject charm : b.charms) {
            if (Call.number(charm, "receiver_id") == Call.number(me, "id") && !charm.get("hidden").getAsBoolean()) {
                found.add(charm);
            }
        }
        found.sort(Comparator.comparing((JsonObject ch) -> Call.text(ch, "latest_charmed_at")).reversed());
        return found;
    }

    static int unviewed(Backend b, JsonObject me) {
        int count = 0;
        for (JsonObject charm : received(b, me)) {
            count += Call.number(charm, "unviewed_charms_count");
        }
        return count;
    }

    private static void view(JsonObject charm) {
        charm.addProperty("viewed_at", Backend.iso(System.currentTimeMillis()));
        charm.addProperty("unviewed_charms_count", 0);
    }

    private static JsonObject charm(Call c, JsonObject me) {
        String name = c.pathArgs.containsKey("id") ? "id" : "charm_id";
        for (JsonObject charm : c.backend.charms) {
            if (Call.number(charm, "id") == c.pathInt(name) && Call.number(charm, "receiver_id") == Call.number(me, "id")) {
                return charm;
            }
        }
        throw new ApiError(404, "not_found", "This charm does not exist.");
    }

    /** Unlocks a fan (kind like) or a viewer (kind view) of the caller, paying unless premium. */
    private static void unlock(Backend b, JsonObject me, JsonObject other, String kind, int credits) {
        int myId = Call.number(me, "id");
        int otherId = Call.number(other, "id");
        if (b.link(kind, otherId, myId) == null) {
            throw new ApiError(404, "not_found", "This user is not in your list.");
        }
        if (unlocked(b, me, kind, otherId)) {
            return;
        }
        if (unlocksLeftToday(b, me) == 0) {
            throw new ApiError(422, "reached_unlock_limit", "You can't unlock more today.");
        }
        spend(me, credits);
        b.addLink("unlock", myId, otherId);
    }

    /** unlocked_fans_until as the app reads it: with milliseconds and an RFC 822 offset. */
    private static SimpleDateFormat fansFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    }

    /** Until when all the user's fans are unlocked, 0 when never. */
    private static long fansUntil(JsonObject me) {
        String until = Call.text(me, "unlocked_fans_until");
        try {
            return until == null ? 0 : fansFormat().parse(until).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whether the caller sees this fan or viewer unblurred. */
    static boolean unlocked(Backend b, JsonObject me, String kind, int otherId) {
        boolean fansOpen = kind.equals("like") && fansUntil(me) > System.currentTimeMillis();
        return Feeds.premium(me) || fansOpen || b.link("unlock", Call.number(me, "id"), otherId) != null;
    }

    private static int unlocksLeftToday(Backend b, JsonObject me) {
        int used = 0;
        for (Backend.Link link : b.links("unlock")) {
            if (link.from == Call.number(me, "id") && System.currentTimeMillis() - link.at < DAY) {
                used++;
            }
        }
        return Math.max(0, UNLOCKS_A_DAY - used);
    }

    private static void spend(JsonObject user, int credits) {
        int have = Call.number(user, "credits");
        if (have < credits) {
            throw new ApiError(422, "not_enough_credits", "You don't have enough coins.");
        }
        user.addProperty("credits", have - credits);
    }

    private static JsonObject product(Backend b, String productId) {
        for (JsonElement item : b.packages) {
            // a discounted package gives what its original gives
            if (productId.replaceFirst(DISCOUNTED + "$", "").equals(Call.text(item.getAsJsonObject(), "product_id"))) {
                return item.getAsJsonObject();
            }
        }
        throw new ApiError(422, "invalid_transaction", "Unknown product " + productId);
    }

    /** Gives what the package holds: coins, or Power Account days (lifetime for lifetime packages). */
    private static void apply(Backend b, JsonObject me, JsonObject product, String token) {
        int id = Call.number(me, "id");
        JsonObject info = new JsonObject();
        int coins = Call.number(product, "coin") + Call.number(product, "extra_coin");
        int days = Call.number(product, "duration");
        if (coins > 0) {
            me.addProperty("credits", Call.number(me, "credits") + coins);
            info.addProperty("n_type", "credit");
            info.add("credits", me.get("credits"));
        }
        if (product.has("lifetime_package") && product.get("lifetime_package").getAsBoolean()) {
            me.addProperty("lifetime_power_account", true);
            info.addProperty("n_type", "power_account");
            info.addProperty("lifetime_power_account", true);
        } else if (days > 0) {
            long from = Math.max(System.currentTimeMillis(), Feeds.time(Call.text(me, "power_account_active_until")));
            me.addProperty("power_account_active_until", Backend.iso(from + days * DAY));
            info.addProperty("n_type", "power_account");
            info.add("power_account_active_until", me.get("power_account_active_until"));
            JsonObject subscription = Backend.one("user_id", id);
            subscription.addProperty("product_token", token);
            if (!b.subscriptions.contains(subscription)) {
                b.subscriptions.add(subscription);
            }
        }
        info.addProperty("product_id", Call.text(product, "product_id"));
        Feeds.notify(b, id, "Thank you for your purchase", info);
    }

    static JsonArray defaultPackages() {
        JsonArray packages = new JsonArray();
        packages.add(product("coins_100", 100, 0, "$4.99"));
        packages.add(product("coins_500", 500, 0, "$19.99"));
        packages.add(product("power_account_1_month", 0, 30, "$14.99"));
        packages.add(product("power_account_3_months", 0, 90, "$29.99"));
        return packages;
    }

    private static JsonObject product(String id, int coin, int days, String price) {
        JsonObject product = Backend.one("product_id", id);
        product.addProperty("coin", coin);
        product.addProperty("duration", days);
        product.addProperty("price", price);
        product.addProperty("visible", true);
        return product;
    }
}
