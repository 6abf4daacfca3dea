/*
 * Constants that alias the generated layout ids so callers reach those layouts through this class.
 * emojiGrid and EMOJI_FRAGMENT hold the same id. The private constructor keeps the class from
 * being instantiated.
 */
package r9;

import com.innovate.RussianSocial.R;

/**
 * The sticker module's data-bound layouts, and the layouts the input bar's panels inflate.
 */
public final class LayoutIds {
    public static final int EMOJI_FRAGMENT = R.layout.emoji_fragment;
    public static final int LAYOUT_INPUT_BAR = R.layout.layout_input_bar;
    public static final int STICKER_HOLDER_FRAGMENT = R.layout.sticker_holder_fragment;
    public static final int audioInputBar = R.layout.audio_input_bar;
    public static final int emojiGrid = R.layout.emoji_fragment;
    public static final int giphyItem = R.layout.giphy_item;

    private LayoutIds() {
    }
}
