package text;

import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Message text as shown in the chat and the inbox.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /** The text as typed; with linkify, its web addresses become tappable links. */
    public static CharSequence format(String text, boolean linkify) {
        SpannableString formatted = new SpannableString(text == null ? "" : text);
        if (linkify) {
            Linkify.addLinks(formatted, Linkify.WEB_URLS);
        }
        return formatted;
    }
}
