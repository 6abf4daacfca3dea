package com.mingle.inbox.model.eventbus.net;

/** The upload event of a message's photo file. */
public class InboxUploadPhotosEvent extends InboxUploadEvent {
}
