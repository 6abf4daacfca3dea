// Stands in for the app's backend servers (main API, chat API, S3 media storage, Giphy search and
// the version file), which can't be had here: one small in-memory HTTP server on 127.0.0.1 that
// answers from what the app sent and what it holds.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's base URLs map onto this one server: the main API, the chat API and Giphy answer from
 * its root (their paths do not overlap: /v2, /v5-/v7 main, /v3-/v4 chat, /v1/gifs Giphy), uploads
 * go to {@code /s3} and are served back from {@code /s3/<key>}, and the version file is at
 * {@code /builds-staging/version/app_version.jsh}.
 */
public class Backend {
    /** The body that answers a request; anything else is sent as JSON. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    /** A link between two users: a like, pass, view, block, remind, report or unlock. */
    public static class Link {
        public final int id;
        public final String kind;
        public final int from;
        public final int to;
        public long at;

        Link(int id, String kind, int from, int to, long at) {
            this.id = id;
            this.kind = kind;
            this.from = from;
            this.to = to;
            this.at = at;
        }
    }

    /** An uploaded file, kept under its S3 key. */
    public static class StoredFile {
        public final String type;
        public final byte[] bytes;

        StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A realtime event for the app's channel listeners (channel, event name, JSON data). */
    public static class Event {
        public final String channel;
        public final String name;
        public final String data;

        Event(String channel, String name, String data) {
            this.channel = channel;
            this.name = name;
            this.data = data;
        }
    }

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final List<Consumer<Event>> eventListeners = new ArrayList<>();
    /** Listeners get events in order on one thread of their own, never under the server's lock. */
    private final ExecutorService eventDelivery = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "backend-events");
        thread.setDaemon(true);
        return thread;
    });
    private HttpServer server;
    private ExecutorService executor;
    private int lastId;

    // What the server holds. Tests may read these and seed them through the add* methods.
    /** Users by id, each as the JSON the app reads for its own user. */
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<Integer, String> passwords = new HashMap<>();
    /** Auth-Token -> user id. */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** reset_password_token -> user id, handed out by forgot_password. */
    public final Map<String, Integer> resetTokens = new LinkedHashMap<>();
    /** User id -> time of the last signed-in request (who is online). */
    public final Map<Integer, Long> lastSeen = new HashMap<>();
    public final List<Link> links = new ArrayList<>();
    public final Map<String, StoredFile> files = new HashMap<>();
    /** S3 keys handed out in pre-signed posts and not yet uploaded, with their signature. */
    public final Map<String, String> pendingUploads = new HashMap<>();
    public final Map<Integer, Inbox.Conversation> conversations = new LinkedHashMap<>();
    public final List<JsonObject> messages = new ArrayList<>();
    /** User reports (flag): reporter_id, reported_user_id, category and the three reason layers. */
    public final List<JsonObject> reports = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();
    /** Charms (a sender's hi to a receiver), as the receiver's Charm reads them. */
    public final List<JsonObject> charms = new ArrayList<>();
    /** Coin and Power Account packages, as rich_packages lists them. */
    public final JsonArray packages = Coins.defaultPackages();
    /** Play purchase tokens a test has made -> product id; verify and renewal take them. */
    public final Map<String, String> purchases = new HashMap<>();
    /** Power Account subscriptions bought (user_id, product_token); a test renews one by adding its token again. */
    public final List<JsonObject> subscriptions = new ArrayList<>();
    /** Coins a charm costs its sender, and an unlock of a fan or viewer (a day of all fans). */
    public int charmCredits = 10;
    public int unlockCredits = 10;
    /** Coins the first sign-in of a day gives (0 = no login bonus). */
    public int loginBonusCredits;
    /** Power Account discount a random-reward draw gives, valid for the hours (0 = the draw gives none). */
    public int randomRewardPercent;
    public int randomRewardHours = 24;
    /** Giphy items (id, title, images), searched by title. */
    public final List<JsonObject> gifs = new ArrayList<>();
    /** Channel settings as GET /v5/channels/{app_name} returns them. */
    public final JsonObject channel = new JsonObject();
    /** The versionCode of the version file; 0 = no newer build published. */
    public int versionCode;
    /** Whether users must accept the GDPR text, and that text. */
    public boolean gdprRequired;
    public String gdprContent = "We use your data to run your account and show you to other members.";
    /** Prewritten ice-breaker messages for new conversations. */
    public final List<String> iceBreakers = new ArrayList<>(List.of("Hi! How are you?", "What are you up to this weekend?"));
    /** Cities the place search finds (name, country_code, location, latitude, longitude). */
    public final List<JsonObject> places = new ArrayList<>();

    public Backend() {
        Accounts.register(this);
        Feeds.register(this);
        Media.register(this);
        Inbox.register(this);
        Coins.register(this);
        Extras.register(this);
        Settings.register(this);
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("backend.port", "8080");
        Backend backend = new Backend();
        backend.start(Integer.parseInt(port));
        System.out.println("Backend replacement listening on " + backend.url());
    }

    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:43121 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** The listener gets every later event, in order, on the backend's event thread. */
    public synchronized void addEventListener(Consumer<Event> listener) {
        eventListeners.add(listener);
    }

    synchronized void publish(String channel, String name, JsonElement data) {
        Event event = new Event(channel, name, data.toString());
        events.add(event);
        for (Consumer<Event> listener : eventListeners) {
            eventDelivery.execute(() -> listener.accept(event));
        }
    }

    // ----- seeding -----

    /** Creates an activated user as registration does and returns its JSON. */
    public synchronized JsonObject addUser(String email, String password, String name, String gender) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        body.addProperty("name", name);
        body.addProperty("gender", gender);
        return Accounts.createUser(this, body);
    }

    /** Signs the user in as a login would and returns its auth token. */
    public synchronized String login(int userId) {
        return Accounts.newSession(this, users.get(userId));
    }

    /** Stores an approved photo for the user and returns its JSON. */
    public synchronized JsonObject addPhoto(int userId, byte[] bytes) {
        return Media.addApprovedPhoto(this, users.get(userId), bytes);
    }

    /** Stores an approved video (and its thumbnail picture) for the user and returns its JSON. */
    public synchronized JsonObject addVideo(int userId, byte[] video, byte[] thumbnail) {
        return Media.addApprovedVideo(this, users.get(userId), video, thumbnail);
    }

    /** Records that one user liked another, as a vote would. */
    public synchronized void addLike(int fromUserId, int toUserId) {
        Feeds.vote(this, users.get(fromUserId), users.get(toUserId), true);
    }

    /** Records that one user opened another's profile, as the profile screen reports it. */
    public synchronized void addView(int fromUserId, int toUserId) {
        Feeds.view(this, users.get(fromUserId), users.get(toUserId));
    }

    /**
     * A text message from one user to another, written at the given time (their direct
     * conversation is made when they have none); it is announced on the receiver's inbox channel.
     */
    public synchronized JsonObject addMessage(int fromUserId, int toUserId, String text, long at) {
        JsonObject from = users.get(fromUserId);
        Inbox.Conversation conversation = Inbox.conversationOf(this, from, users.get(toUserId));
        JsonObject message = Inbox.newMessage(this, conversation, from, "text", text, at);
        Inbox.store(this, conversation, from, message, true);
        return message;
    }

    /**
     * Records a Play purchase made by a test, as the store would; the app's receipt then passes
     * POST /v5/transactions/verify (or a renewal check) once.
     */
    public synchronized void addPurchase(String productToken, String productId) {
        purchases.put(productToken, productId);
    }

    /** Stores a GIF for the Giphy search under the title and returns its Giphy item. */
    public synchronized JsonObject addGif(String title, byte[] bytes) {
        return Media.addGif(this, title, bytes);
    }

    /** Changes a channel setting, as an admin would; the channel's clients hear reload_channel_setting. */
    public synchronized void changeChannelSetting(String key, JsonElement value) {
        channel.add(key, value);
        publish("channel_russiancupid", "reload_channel_setting", new JsonObject());
    }

    /** Gives the user coins, as support would, and asks the user's app (a silent notification) to sync. */
    public synchronized void grantCredits(int userId, int credits) {
        JsonObject user = users.get(userId);
        user.addProperty("credits", Call.number(user, "credits") + credits);
        JsonObject notification = one("message", "Coins added to your account");
        notification.addProperty("silent", "true");
        notification.addProperty("sync_user", true);
        publish("user_" + userId, "system_user_notification", notification);
    }

    /** A city the place search can find, and returns its JSON. */
    public synchronized JsonObject addPlace(String name, String countryCode, String location, double latitude, double longitude) {
        return Settings.addPlace(this, name, countryCode, location, latitude, longitude);
    }

    /** Bans the user, as moderation would: its own user then reads user_status "banned". */
    public synchronized void ban(int userId) {
        users.get(userId).addProperty("user_status", "banned");
    }

    /** The newest reset_password_token handed out for the email, or null. */
    public synchronized String resetTokenFor(String email) {
        String found = null;
        for (Map.Entry<String, Integer> e : resetTokens.entrySet()) {
            JsonObject user = users.get(e.getValue());
            if (user != null && email.equalsIgnoreCase(Call.text(user, "email"))) {
                found = e.getKey();
            }
        }
        return found;
    }

    // ----- helpers for the handlers -----

    int nextId() {
        return ++lastId;
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    List<Link> links(String kind) {
        List<Link> found = new ArrayList<>();
        for (Link link : links) {
            if (link.kind.equals(kind)) {
                found.add(link);
            }
        }
        return found;
    }

    Link link(String kind, int from, int to) {
        for (Link link : links) {
            if (link.kind.equals(kind) && link.from == from && link.to == to) {
                return link;
            }
        }
        return null;
    }

    /** Adds the link, or refreshes the time of an existing one. */
    Link addLink(String kind, int from, int to) {
        Link link = link(kind, from, to);
        if (link == null) {
            link = new Link(nextId(), kind, from, to, System.currentTimeMillis());
            links.add(link);
        } else {
            link.at = System.currentTimeMillis();
        }
        return link;
    }

    void removeLinks(String kind, int from, int to) {
        links.removeIf(l -> l.kind.equals(kind) && l.from == from && l.to == to);
    }

    JsonObject userByInboxId(int inboxUserId) {
        for (JsonObject user : users.values()) {
            if (Call.number(user, "inbox_user_id") == inboxUserId) {
                return user;
            }
        }
        return null;
    }

    // ----- HTTP -----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(this, exchange);
            Object result = dispatch(call);
            if (result instanceof Reply) {
                reply = (Reply) result;
            } else {
                JsonElement json = result == null ? new JsonObject() : (JsonElement) result;
                reply = json(200, json);
            }
        } catch (ApiError e) {
            reply = json(e.status, e.body());
        } catch (Exception e) {
            reply = json(500, new ApiError(500, "internal_error", String.valueOf(e)).body());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean empty = reply.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private synchronized Object dispatch(Call call) throws Exception {
        String path = call.path();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (m.matches()) {
                pathKnown = true;
                if (route.method.equals(call.method())) {
                    for (int i = 0; i < route.names.size(); i++) {
                        call.pathArgs.put(route.names.get(i), m.group(i + 1));
                    }
                    return route.handler.handle(call);
                }
            }
        }
        if (pathKnown) {
            throw new ApiError(405, "method_not_allowed", call.method() + " " + path);
        }
        throw new ApiError(404, "not_found", path);
    }

    static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object of one field. */
    static JsonObject one(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, GSON.toJsonTree(value));
        return object;
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }
}
