/*
 * Holds the app's addresses and keys as static fields, each read once, when the class loads, from
 * a twine.* system property with a local default. The fields that are not final can still be
 * reassigned afterwards; the final ones cannot.
 */
package config;

/**
 * Server addresses and keys. Each address is a setting: a system property, else the backend on
 * this machine; tests and the start command may also assign the fields before the app starts.
 */
public final class AppConfig {

    /** Main API; its paths start at the host root. */
    public static String BASE_URL = System.getProperty("twine.base_url", "http://127.0.0.1:8080/");
    /** Web pages (subscription info). */
    public static String BaseUrl = System.getProperty("twine.web_url", "http://127.0.0.1:8080");
    /** Inbox (chat) API. */
    public static String INBOX_URL = System.getProperty("twine.inbox_url", "http://127.0.0.1:8080/");
    /** The app-version JSON the splash screen checks. */
    public static String VERSION_URL = System.getProperty("twine.version_url",
            "http://127.0.0.1:8080/builds-staging/version/app_version.jsh");
    /** Giphy's API (GIF search of the chat's input bar) and the key it is called with. */
    public static String GIPHY_URL = System.getProperty("twine.giphy_url", "http://127.0.0.1:8080/");
    /**
     * Read from twine.giphy_api_key when that property is set.
     */
    public static String GIPHY_API_KEY = System.getProperty("twine.giphy_api_key", "giphy-key");
    /**
     * Key for the realtime channel client, read from twine.pusher_key.
     */
    public static String PUSHER_KEY = System.getProperty("twine.pusher_key", "app-key");

    /**
     * Final, so no system property or later assignment can change it.
     */
    public static final String LOG_FILE_NAME = "twine_requests.log";
    /** Staging basic-auth credentials; used only when BoolConstants.DEBUG / BASIC_AUTH. */
    public static final String USERNAME = "";
    public static final String PASSWORD = "";

    /** The chat's input bar (InputBarFragment's layout). */
    public static final int INBOX_INPUT_CONFIG = com.innovate.RussianSocial.R.layout.inbox_input_bar;

    /**
     * Private constructor: the class holds only static members and is never instantiated.
     */
    private AppConfig() {
    }

    /** Base64-encoded public key of the store, used to verify purchase signatures. */
    public static String PLAY_PUBLIC_KEY = System.getProperty("twine.play_public_key", "YOUR_BASE64_ENCODED_PUBLIC_KEY");
}
