package com.mingle.twine.gallery.entity;

/** A bucket of the device's media store; the id ALL_ALBUM_ID stands for all media together. */
public class Album {
    public static final String ALL_ALBUM_ID = String.valueOf(-1);
}
