package com.mingle.inbox.model.eventbus.net;

/**
 * A view-once message was reported as seen.
 */
public class InboxSendReadFlashMessageEvent extends InboxBaseEvent {
}
