/*
 * Gson maps one GIF's id and its images object. Images holds three renditions under Giphy's keys,
 * each an Image with a URL and a pixel size, so a caller can pick a small rendition for lists and
 * the original for a full view.
 */
package com.mingle.sticker.models;

import com.google.gson.annotations.SerializedName;

/**
 * One GIF of a Giphy answer, with the renditions the picker and the chat show.
 */
public class GiphyData {
    @SerializedName("id")
    private String id;
    @SerializedName("images")
    private Images images;

    public String getId() {
        return id;
    }

    public Images getImages() {
        return images;
    }

    public static class Images {
        @SerializedName("fixed_width")
        private Image fixedWidth;
        @SerializedName("original")
        private Image original;
        /**
         * Read from the JSON key preview_gif, although the field and its getter are named preview.
         */
        @SerializedName("preview_gif")
        private Image preview;

        public Image getFixedWidth() {
            return fixedWidth;
        }

        public Image getOriginal() {
            return original;
        }

        public Image getPreview() {
            return preview;
        }
    }

    public static class Image {
        @SerializedName("url")
        private String url;
        @SerializedName("width")
        private int width;
        /**
         * Width and height stay 0 when the answer omits them, so a caller scaling by their ratio
         * has to guard against dividing by zero.
         */
        @SerializedName("height")
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
