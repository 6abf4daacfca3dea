/*
 * Turns a string into what a TextView shows: with html false the same string comes back untouched,
 * null included.
 */
package app.text;

import android.text.Html;

/**
 * Chat and notice texts as the app shows them: kept as written, or with their HTML markup
 * rendered when asked for.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static CharSequence format(String text, boolean html) {
        return html ? Html.fromHtml(text) : text;
    }
}
