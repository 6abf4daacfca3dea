/*
 * Holds one voice message's playback data. The message id and the source are fixed at creation,
 * while progress and state change through setters. getLocalFile tells a local recording apart from
 * a remote source by checking the disk.
 */
package com.mingle.twine.models;

import java.io.File;

/**
 * A voice message the chat's audio player plays: the message it belongs to, its source (a local
 * recording's path or the uploaded file's URL) and how far playback has got.
 */
public class AudioMessageModel {
    private final long messageId;
    private final String source;
    private float progress;
    private long position;
    private int state;

    public AudioMessageModel(long messageId, String source) {
        this.messageId = messageId;
        this.source = source;
    }

    public long getMessageId() {
        return messageId;
    }

    /** The local recording, or null when the source is a URL. */
    public File getLocalFile() {
        // A source that names no existing file, such as a URL, gives null, so a non-null result is
        // a file that exists now.
        File file = source == null ? null : new File(source);
        return file != null && file.exists() ? file : null;
    }

    /** Tells tracks apart: the message id. */
    public long b() {
        return messageId;
    }

    /** The source's URL (or path). */
    public String getSource() {
        return source;
    }

    /** Sets the played part, 0 to 1. */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** Sets the player state the track starts from. */
    public void setState(int state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    public long getPosition() {
        return position;
    }

    public int getState() {
        return state;
    }
}
