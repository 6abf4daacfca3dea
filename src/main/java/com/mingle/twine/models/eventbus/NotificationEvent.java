/*
 * Base bean for notification events: a row id and a message that subclasses such as
 * ReceivedHiEvent inherit. The id is a boxed Long, so it stays null until set, unlike the
 * primitive ids elsewhere.
 */
package com.mingle.twine.models.eventbus;

/**
 * A realtime notification stored in the notifications list: its row id and message.
 */
public class NotificationEvent {
    private Long notificationId;
    private String message;

    public Long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
