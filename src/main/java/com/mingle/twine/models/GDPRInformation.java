/*
 * Holds the consent page text that Gson fills from the server's JSON, one field per key through
 * @SerializedName. The class has getters only, so its values are fixed once parsed. Any key the
 * JSON leaves out keeps its field null. A caller checking the decline option therefore has to
 * treat null the same as empty.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

/**
 * The consent text the server configures for GDPR: the page's title, body and footer (HTML), the
 * button labels, and a decline option (no decline button when empty).
 */
public class GDPRInformation {
    /**
     * content is parsed beside title, body and footer, and nothing here joins it to them.
     */
    @SerializedName("content")
    private String content;
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("footer")
    private String footer;
    @SerializedName("accept_text")
    private String acceptText;
    @SerializedName("decline_text")
    private String declineText;
    @SerializedName("decline_option")
    private String declineOption;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getFooter() {
        return footer;
    }

    public String getAcceptText() {
        return acceptText;
    }

    public String getDeclineText() {
        return declineText;
    }

    public String getDeclineOption() {
        return declineOption;
    }
}
