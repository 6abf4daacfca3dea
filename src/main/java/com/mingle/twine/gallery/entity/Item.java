/*
 * Holds one media-store entry picked in the gallery: its id, file path, content Uri, size,
 * duration and modification time. The public constructor derives the content Uri from the id and
 * the kind of file the path names. The Parcel constructor instead reads back the Uri that
 * writeToParcel wrote, without deriving it again. equals and hashCode cover every field, so two
 * items match only when all six values agree.
 */
package com.mingle.twine.gallery.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import app.util2.MediaTypes;

public class Item implements Parcelable {

    public final long mediaId;
    public final String path;
    /**
     * Built once per item, either in the public constructor or from a Parcel, and getContentUri
     * hands out this same instance.
     */
    public final Uri contentUri;
    /**
     * size, duration and dateModified stay mutable yet take part in equals and hashCode, so
     * changing them on an item already held in a hash-based collection makes it unfindable there.
     */
    public long size;
    public  long duration; // in ms
    public long dateModified;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item other = (Item) obj;
        return mediaId == other.mediaId
                && ((path != null && path.equals(other.path)) || (path == null && other.path == null))
                && ((contentUri != null && contentUri.equals(other.contentUri))
                || (contentUri == null && other.contentUri == null))
                && size == other.size
                && duration == other.duration
                && dateModified == other.dateModified;
    }

    /**
     * A null path adds nothing to the hash, so two items that equals treats as equal because both
     * paths are null still hash alike.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + Long.valueOf(mediaId).hashCode();
        if (path != null) {
            result = 31 * result + path.hashCode();
        }
        result = 31 * result + contentUri.hashCode();
        result = 31 * result + Long.valueOf(size).hashCode();
        result = 31 * result + Long.valueOf(duration).hashCode();
        result = 31 * result + Long.valueOf(dateModified).hashCode();
        return result;
    }
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * path has to be assigned before the type checks below, since isImage and isVideo read it. For
     * example, id 42 with a path MediaTypes reports as an image yields the external images Uri
     * with 42 appended. A path that is neither image nor video falls back to the external files
     * table.
     */
    public Item(long mediaId, String path, long size, long duration, long dateModified) {
        this.mediaId = mediaId;
        this.path    = path;
        Uri contentUri;
        if (isImage()) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo()) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        this.contentUri = ContentUris.withAppendedId(contentUri, mediaId);
        this.size = size;
        this.duration = duration;
        this.dateModified = dateModified;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side corrupts
     * every value that follows.
     */
    private Item(Parcel source) {
        mediaId = source.readLong();
        path = source.readString();
        contentUri = source.readParcelable(Uri.class.getClassLoader());
        size = source.readLong();
        duration = source.readLong();
        dateModified = source.readLong();
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public long getDateModified() {
        return dateModified;
    }

    public boolean isVideo() {
        return MediaTypes.isVideo(path);
    }

    public boolean isImage() {
        return MediaTypes.isImage(path);
    }

    public boolean isGif() {
        return MediaTypes.isGif(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mediaId);
        dest.writeString(path);
        dest.writeParcelable(contentUri, 0);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(dateModified);
    }
}
