// Stands in for one of SuperNova-Emoji's emoji categories (the library is not on the registries;
// the app names them under short names): a few emojis of the category.
package gk;

import hani.momanii.supernova_emoji_library.emoji.Emojicon;

public final class g_2 {
    public static final Emojicon[] a = {
            Emojicon.fromCodePoint(0x1F600 + 7 * 3),
            Emojicon.fromCodePoint(0x1F601 + 7 * 3),
            Emojicon.fromCodePoint(0x1F602 + 7 * 3),
    };

    private g_2() {
    }
}
