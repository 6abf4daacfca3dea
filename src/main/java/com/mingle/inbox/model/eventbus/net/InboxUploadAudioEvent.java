package com.mingle.inbox.model.eventbus.net;

/** The upload event of a message's audio file. */
public class InboxUploadAudioEvent extends InboxUploadEvent {
}
