/*
 * A mutable holder filled step by step through setters, with no constructor arguments. Nothing
 * checks that a field is set before it is read, so an unset id reads 0, and unset strings and the
 * post list read null. The list of pre-signed posts is stored as given, not copied.
 */
package com.mingle.twine.models;

import com.mingle.global.model.response.S3PreSignedPost;

import java.util.ArrayList;

/**
 * A media upload waiting to be sent: its type (0 photo, 1 video, 3 verification photo), the id
 * and file name the server gave it, the local file, and where to post it.
 */
public class FileUploadData {
    /**
     * setType does not reject values other than those named in the class comment.
     */
    private int type;
    private int id;
    private String filename;
    private String fullLocalPath;
    private ArrayList<S3PreSignedPost> s3PreSignedPosts;
    private String fromScreen;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFullLocalPath() {
        return fullLocalPath;
    }

    public void setFullLocalPath(String fullLocalPath) {
        this.fullLocalPath = fullLocalPath;
    }

    public ArrayList<S3PreSignedPost> getS3PreSignedPosts() {
        return s3PreSignedPosts;
    }

    public void setS3PreSignedPosts(ArrayList<S3PreSignedPost> s3PreSignedPosts) {
        this.s3PreSignedPosts = s3PreSignedPosts;
    }

    public String getFromScreen() {
        return fromScreen;
    }

    public void setFromScreen(String fromScreen) {
        this.fromScreen = fromScreen;
    }
}
