/*
 * Holds one entry's text, fixed at construction; TextParser passes it already trimmed.
 */
package app.parser;

/**
 * One entry of a parsed list text.
 */
public class ParsedItem {
    private final String text;

    public ParsedItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
