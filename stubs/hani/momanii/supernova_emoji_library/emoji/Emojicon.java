// Stands in for SuperNova-Emoji's Emojicon (the library is not on the registries): one emoji.
package hani.momanii.supernova_emoji_library.emoji;

import java.io.Serializable;

public class Emojicon implements Serializable {
    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
