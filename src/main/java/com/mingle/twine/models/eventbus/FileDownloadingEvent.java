/*
 * Read-only event holding a download's progress value and its FileDownloadData; it has no
 * constructor arguments or setters.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.FileDownloadData;

public class FileDownloadingEvent {
    private int progress;
    private FileDownloadData data;

    public FileDownloadData getData() {
        return data;
    }

    public int getProgress() {
        return progress;
    }
}
