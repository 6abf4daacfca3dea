/*
 * Holds a Giphy item's id and its mobile and desktop URLs, and InboxMessage.isSameAs compares a
 * message's giphy content through the equals here.
 */
package com.mingle.inbox.model;

import java.io.Serializable;

public class InboxGiphyContent implements Serializable {
    private String desktop_url;
    private String id;
    private String mobile_url;

    /**
     * Fields are checked in the order id, mobile_url, desktop_url, and the first mismatch returns
     * false; any other type falls back to Object identity.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof InboxGiphyContent) {
            if (!helpers.ConversationHelper.isEqual(this.id, ((InboxGiphyContent) object).id)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.mobile_url, ((InboxGiphyContent) object).mobile_url)) {
                return false;
            }
            if (!helpers.ConversationHelper.isEqual(this.desktop_url, ((InboxGiphyContent) object).desktop_url)) {
                return false;
            }
            return true;
        }
        return super.equals(object);
    }

    public String getMobileUrl() {
        return this.mobile_url;
    }

    public void setDesktopUrl(String desktop_url) {
        this.desktop_url = desktop_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobileUrl(String mobile_url) {
        this.mobile_url = mobile_url;
    }
}
