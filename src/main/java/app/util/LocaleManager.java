/*
 * Chooses the app's UI locale from a saved language code or, failing that, the device locale, and
 * applies it to contexts and configurations. A fixed, ordered table maps each supported key to the
 * code passed to Locale and to a display name. normalizeLanguage maps alternate codes onto those
 * keys. The saved code is read from AppPreferences2 once and cached in a static field, and
 * saveLanguage writes the cache and the preferences together. wrapContext and updateConfiguration
 * resolve the language the same way, save the device choice when nothing valid is stored, and also
 * set the JVM default locale.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import app.session.AppPreferences2;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocaleManager {

    /**
     * Filled lazily by getSavedLanguage and overwritten by saveLanguage, so after a save the
     * preferences are not read again.
     */
    private static String savedLanguage;

    /**
     * tag is the table key and may carry a region after a dash; language is the code given to
     * Locale. The two differ for Indonesian (id vs in) and Filipino (fil vs tl).
     */
    private static final class LanguageInfo {
        String tag;
        String language;
        String displayName;

        LanguageInfo(String tag, String language, String displayName) {
            this.tag = tag;
            this.language = language;
            this.displayName = displayName;
        }
    }

    // Maps legacy and resource-qualifier codes to the keys of the language table.
    public static String normalizeLanguage(String language) {
        // The fixed codes match ignoring case, but the zh check is case-sensitive, so "zh-TW"
        // becomes "zh" while "ZH" falls through. Unknown codes come back unchanged, and so does
        // null.
        if ("in".equalsIgnoreCase(language)) {
            return "id";
        } else if ("fr-rCA".equalsIgnoreCase(language)) {
            return "fr-CA";
        } else if ("pt-rBR".equalsIgnoreCase(language)) {
            return "pt-BR";
        } else if ("pt".equalsIgnoreCase(language)) {
            return "pt-PT";
        } else if (language != null && language.startsWith("zh")) {
            return "zh";
        } else if ("tl".equalsIgnoreCase(language)) {
            return "fil";
        }

        return language;
    }

    /**
     * LinkedHashMap keeps insertion order, so getSupportedLanguages returns the keys in exactly
     * this listed order, English first.
     */
    private static final Map<String, LanguageInfo> languages = new LinkedHashMap<String, LanguageInfo>() {{
        put("en", new LanguageInfo("en", "en", "English"));
        put("da", new LanguageInfo("da", "da", "Danske"));
        put("de", new LanguageInfo("de", "de", "Deutsch"));
        put("es", new LanguageInfo("es", "es", "Español"));
        put("fr", new LanguageInfo("fr", "fr", "Français"));
        put("fr-CA", new LanguageInfo("fr-CA", "fr", "Français (Canada)"));
        put("id", new LanguageInfo("id", "in", "Indonesian"));
        put("it", new LanguageInfo("it", "it", "Italiano"));
        put("ms", new LanguageInfo("ms", "ms", "Melayu"));
        put("nl", new LanguageInfo("nl", "nl", "Nederlands"));
        put("nb", new LanguageInfo("nb", "nb", "Norsk"));
        put("pt-BR", new LanguageInfo("pt-BR", "pt", "Português (Brasil)"));
        put("pt-PT", new LanguageInfo("pt-PT", "pt", "Português (Portugal)"));
        put("fi", new LanguageInfo("fi", "fi", "Suomi"));
        put("sv", new LanguageInfo("sv", "sv", "Svenska"));
        put("fil", new LanguageInfo("fil", "tl", "Tagalog"));
        put("vi", new LanguageInfo("vi", "vi", "Tiếng Việt"));
        put("tr", new LanguageInfo("tr", "tr", "Türk"));
        put("el", new LanguageInfo("el", "el", "Ελληνική"));
        put("th", new LanguageInfo("th", "th", "ไทย"));
        put("zh", new LanguageInfo("zh", "zh", "中国 (简体)"));
        put("ja", new LanguageInfo("ja", "ja", "日本語"));
        put("ko", new LanguageInfo("ko", "ko", "한국어"));
        put("ru", new LanguageInfo("ru", "ru", "русский"));
    }};

    /**
     * Tries the exact language-country tag first, then the normalized language alone, then
     * English. It never returns null, because "en" is in the table.
     */
    private static LanguageInfo getDeviceLanguage(Context context) {
        Locale locale;

        // From API 24 the configuration holds a list of locales; the first entry is the primary
        // one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        LanguageInfo languageInfo = null;
        if (locale != null) {
            // The tag is built from the raw language code, so "pt" with BR gives "pt-BR"; the
            // normalized code is used for the fallback, so "pt" alone gives "pt-PT".
            String language = normalizeLanguage(locale.getLanguage());
            String country = locale.getCountry();

            StringBuilder languageTag = new StringBuilder(locale.getLanguage());
            if (!TextUtils.isEmpty(country)) {
                languageTag.append("-").append(country);
            }
            // For example, a device set to fr_CA gives the tag "fr-CA" and a direct hit. A device
            // set to in_ID gives "in-ID", which misses, and then the normalized "id" is found.
            languageInfo = languages.get(languageTag.toString());
            if (languageInfo == null) {
                languageInfo = languages.get(language);
            }
        }

        if (languageInfo == null) {
            languageInfo = languages.get(Locale.ENGLISH.getLanguage());
        }

        return languageInfo;
    }

    /**
     * Splits the tag at its first dash, so "pt-BR" becomes Locale("pt", "BR"). The language field,
     * not the tag, supplies the language, so "fil" becomes Locale("tl").
     */
    private static Locale toLocale(LanguageInfo languageInfo) {
        int dash = languageInfo.tag.indexOf('-');
        if (dash < 0) {
            return new Locale(languageInfo.language);
        }
        return new Locale(languageInfo.language, languageInfo.tag.substring(dash + 1));
    }

    /**
     * While the cache is empty, every call reads the preferences again. The result may be null,
     * empty, or a code that is not a table key.
     */
    private static String getSavedLanguage(Context context) {
        if (TextUtils.isEmpty(savedLanguage)) {
            savedLanguage = AppPreferences2.getInstance().getLanguageCode(context);
        }
        return savedLanguage;
    }

    /**
     * Returns the normalized saved code whenever one exists, even if it is not a table key;
     * otherwise returns the device tag without saving it.
     */
    public static String getLanguage(Context context) {
        String language = getSavedLanguage(context);
        if (!TextUtils.isEmpty(language)) {
            return normalizeLanguage(language);
        } else {
            return getDeviceLanguage(context).tag;
        }
    }

    public static String getDisplayName(String language) {
        LanguageInfo languageInfo = languages.get(normalizeLanguage(language));
        // Unknown or null codes give an empty string rather than null.
        return languageInfo != null ? languageInfo.displayName : "";
    }

    /**
     * The saved code must be an exact table key. Anything else, including a null or empty code, is
     * replaced by the device language, which is then saved so later calls find it.
     */
    public static Context wrapContext(Context context) {
        LanguageInfo languageInfo = languages.get(getSavedLanguage(context));
        if (languageInfo == null) {
            languageInfo = getDeviceLanguage(context);
            saveLanguage(context, languageInfo.tag);
        }
        Locale locale = toLocale(languageInfo);
        Resources resources = context.getResources();
        if (resources != null) {
            Configuration config = resources.getConfiguration();
            // The JVM default locale is set too, so default-locale formatting outside this context
            // follows the same language.
            Locale.setDefault(locale);
            config.setLocale(locale);
            // Returns a new context built with the changed configuration. When resources are null,
            // the original context is returned and the default locale is left untouched.
            return context.createConfigurationContext(config);
        } else {
            return context;
        }
    }

    /**
     * Resolves the language the same way as wrapContext, but changes and returns the given
     * configuration instead of creating a context.
     */
    public static Configuration updateConfiguration(Context context, Configuration config) {
        LanguageInfo languageInfo = languages.get(getSavedLanguage(context));
        if (languageInfo == null) {
            languageInfo = getDeviceLanguage(context);
            saveLanguage(context, languageInfo.tag);
        }
        Locale locale = toLocale(languageInfo);
        Locale.setDefault(locale);
        config.setLocale(locale);
        return config;
    }

    /**
     * Accepts an exact key, or a code that normalizes to one, e.g. "pt-rBR" is saved as "pt-BR".
     * Anything else is ignored and the previous choice stays.
     */
    public static void setLanguage(Context context, String language) {
        if (languages.containsKey(language)) {
            saveLanguage(context, language);
        } else {
            language = normalizeLanguage(language);

            if (languages.containsKey(language)) {
                saveLanguage(context, language);
            }
        }
    }

    private static void saveLanguage(Context context, String language) {
        savedLanguage = language;
        AppPreferences2.getInstance().setLanguageCode(context, language);
    }

    public static String[] getSupportedLanguages() {
        Set<String> keys = languages.keySet();
        return keys.toArray(new String[0]);
    }
}
