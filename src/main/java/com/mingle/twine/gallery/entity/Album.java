/*
 * Holds one album read from a media-store query cursor: the bucket id, its name, a cover URI and
 * an item count, all fixed at creation.
 */
package com.mingle.twine.gallery.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** A bucket of the device's media store; the id ALL_ALBUM_ID stands for all media together. */
public class Album {
    /**
     * Kept as a string so it compares with bucket ids, which are read from the cursor as strings.
     */
    public static final String ALL_ALBUM_ID = String.valueOf(-1);

    private final String id;
    private final String displayName;
    private final Uri coverUri;
    private final long count;

    private Album(String id, String displayName, Uri coverUri, long count) {
        this.id = id;
        this.displayName = displayName;
        this.coverUri = coverUri;
        this.count = count;
    }

    /** An album row of the media store: its bucket, the bucket's name, its cover ("uri") and its size ("count"). */
    public static Album fromCursor(Cursor cursor) {
        // uri and count are not media-store columns, so the query must supply them under these
        // names; getColumnIndexOrThrow throws if any column is missing. A null uri column still
        // yields a non-null Uri object.
        String uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        return new Album(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                Uri.parse(uri == null ? "" : uri), cursor.getLong(cursor.getColumnIndexOrThrow("count")));
    }

    public String getDisplayName(Context context) {
        return displayName;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public long getCount() {
        return count;
    }
}
