/*
 * Builds the entry list once in parse and hands out that same mutable list.
 */
package app.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a comma-separated list text into its trimmed entries.
 */
public class TextParser {
    private final List<ParsedItem> items = new ArrayList<>();

    /** keepEmpty keeps the entries that are blank. */
    public static TextParser parse(String text, boolean keepEmpty) {
        TextParser parser = new TextParser();
        // String.split drops trailing empty parts, so parse("a, ,", true) gives "a" and "" but
        // parse("a,,", true) gives only "a".
        for (String part : text.split(",")) {
            String entry = part.trim();
            if (keepEmpty || !entry.isEmpty()) {
                parser.items.add(new ParsedItem(entry));
            }
        }
        return parser;
    }

    public List<ParsedItem> getItems() {
        return items;
    }
}
