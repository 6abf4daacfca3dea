package com.mingle.inbox.model.eventbus.net;

/** The upload event of a message's video file. */
public class InboxUploadVideoEvent extends InboxUploadEvent {
}
