/*
 * Serializable holder for a file download's URL, local path, id and notify flag; only the id has
 * an accessor.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class FileDownloadData implements Serializable {
    private String url;
    private String localPath;
    private int downloadId;
    private boolean notifyDownloading;

    public int getDownloadId() {
        return downloadId;
    }
}
