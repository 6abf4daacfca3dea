/*
 * Media upload request body that adds file size, file type, name and sample photo URL to Base's
 * device fields. They are sent under the keys filesize, filetype, name and sample_photo_url. The
 * fields are write-only, and an unset fileSize is sent as 0.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class UploadMedia extends Base {
    @SerializedName("filesize")
    private long fileSize;

    @SerializedName("filetype")
    private String fileType;

    @SerializedName("name")
    private String name;

    @SerializedName("sample_photo_url")
    private String samplePhotoUrl;

    public UploadMedia(Context context) {
        super(context);
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSamplePhotoUrl(String samplePhotoUrl) {
        this.samplePhotoUrl = samplePhotoUrl;
    }
}
