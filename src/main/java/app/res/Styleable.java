/*
 * Re-exports the StickerInputBar attribute array and its indices. The array is what
 * obtainStyledAttributes takes, and each index constant picks that attribute's value out of the
 * resulting TypedArray, so both must come from the same declaration.
 */
package app.res;

import com.innovate.RussianSocial.R;

/**
 * The input bar's XML attributes.
 */
public final class Styleable {
    public static final int[] StickerInputBar = R.styleable.StickerInputBar;
    public static final int StickerInputBar_enableText = R.styleable.StickerInputBar_enableText;
    public static final int StickerInputBar_enablePhotoAndVideo = R.styleable.StickerInputBar_enablePhotoAndVideo;
    public static final int StickerInputBar_enableAudio = R.styleable.StickerInputBar_enableAudio;
    public static final int StickerInputBar_enableAutoDelete = R.styleable.StickerInputBar_enableAutoDelete;
    public static final int StickerInputBar_enableGiphy = R.styleable.StickerInputBar_enableGiphy;

    private Styleable() {
    }
}
