/*
 * Supplies the paging library with data sources that read rows of the device's MediaStore files
 * table, newest first. The rows can be limited to one album, to images and/or videos, and to
 * videos below a maximum duration. Each create() builds a new source with the same filters, so the
 * tie-breaking state in lastKey and lastId starts over for every new source. Every page is a
 * synchronous query built by queryItems and handed straight to the paging callback.
 */
package app.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mingle.twine.gallery.entity.Album;
import com.mingle.twine.gallery.entity.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

public class MediaDataSourceFactory extends DataSource.Factory<Long, Item> {

    private final ContentResolver resolver;
    private final String bucketId;
    private final boolean includeImages;
    private final boolean includeVideos;
    private final int maxDuration;

    public MediaDataSourceFactory(ContentResolver resolver, String bucketId, boolean includeImages, boolean includeVideos, int maxDuration) {
        this.resolver = resolver;
        this.bucketId = bucketId;
        this.includeImages = includeImages;
        this.includeVideos = includeVideos;
        this.maxDuration = maxDuration;
    }

    @Override
    public DataSource<Long, Item> create() {
        // Called by the paging library for each new source, such as after invalidation; sources
        // share no state.
        return new MediaItemDataSource(resolver, bucketId, includeImages, includeVideos, maxDuration);
    }

    /**
     * Pages media by DATE_MODIFIED, newest first. The key of each item is its modification time,
     * and later pages ask for rows older than that key, or of the same time with a lower _ID.
     */
    private static class MediaItemDataSource extends ItemKeyedDataSource<Long, Item> {

        private final ContentResolver resolver;
        private final String bucketId;
        private final boolean includeImages;
        private final boolean includeVideos;
        private final int maxDuration;
        /**
         * Date and _ID of the last row this source read. Rows arrive newest first, so after a page
         * these hold that page's oldest row; both are -1 until the first row.
         */
        private long lastKey = -1L;
        private long lastId = -1L;

        MediaItemDataSource(ContentResolver resolver, String bucketId, boolean includeImages, boolean includeVideos, int maxDuration) {
            this.resolver = resolver;
            this.bucketId = bucketId;
            this.includeImages = includeImages;
            this.includeVideos = includeVideos;
            this.maxDuration = maxDuration;
        }

        @Override
        public void loadAfter(LoadParams<Long> params, LoadCallback<Item> callback) {
            // params.key is the date of the last loaded item, as returned by getKey.
            callback.onResult(queryItems(params.key, params.requestedLoadSize));
        }

        @Override
        public void loadBefore(LoadParams<Long> params, LoadCallback<Item> callback) {
            // Loading starts at the newest row, so there is never anything before it to fetch.
            callback.onResult(Collections.emptyList());
        }

        @Override
        public void loadInitial(LoadInitialParams<Long> params, LoadInitialCallback<Item> callback) {
            // -1 fails the startTime > 0 test, so the first page has no date bound.
            callback.onResult(queryItems(-1L, params.requestedLoadSize));
        }

        @Override
        public Long getKey(Item item) {
            // MediaStore keeps DATE_MODIFIED in seconds, so many rows can share a key; this is why
            // ties are broken by _ID.
            return item.getDateModified();
        }

        private List<Item> queryItems(long startTime, int limit) {
            // Without a resolver every page is empty.
            if (resolver == null) return Collections.emptyList();
            final List<Item> items = new ArrayList<>();
            try {
                final String[] cols = {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.SIZE,
                        MediaStore.Files.FileColumns.DURATION,
                        MediaStore.Files.FileColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.MEDIA_TYPE,
                };
                StringBuilder sb = new StringBuilder();
                // Zero-size rows are always excluded, so the selection is never empty and every
                // later clause is joined with AND.
                sb.append(MediaStore.Files.FileColumns.SIZE).append(" > 0");
                // An empty bucket id or the all-albums id skips the album filter; any other value
                // is appended to the SQL unchanged.
                if (!TextUtils.isEmpty(bucketId) && !Album.ALL_ALBUM_ID.equals(bucketId)) {
                    sb.append(" AND ")
                            .append(MediaStore.Files.FileColumns.BUCKET_ID)
                            .append("=")
                            .append(bucketId);
                }
                // Rows that share the same modification second as the last item of a page are
                // told apart by _ID, so the next page continues after that item.
                if (startTime > 0) {
                    if (sb.length() > 0) sb.append(" AND ");
                    sb.append('(').append(MediaStore.Files.FileColumns.DATE_MODIFIED)
                            .append(" < ").append(startTime);
                    // The _ID clause is added only when the key equals the date of the row this
                    // source read last. Example: a last row with date 500 and _ID 42 gives
                    // (date_modified < 500 OR (date_modified = 500 AND _id < 42)).
                    if (startTime == lastKey) {
                        sb.append(" OR (").append(MediaStore.Files.FileColumns.DATE_MODIFIED)
                                .append(" = ").append(startTime).append(" AND ")
                                .append(MediaStore.Files.FileColumns._ID)
                                .append(" < ").append(lastId).append(')');
                    }
                    sb.append(')');
                }
                // With both flags false no type clause is added, so any file type in the table can
                // match.
                if (includeImages || includeVideos) {
                    if (sb.length() > 0) sb.append(" AND ");
                    sb.append('(');
                    if (includeImages) sb.append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                            .append("=")
                            .append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                    if (includeVideos) {
                        if (includeImages) sb.append(" OR ");
                        sb.append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                                .append("=")
                                .append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                    }
                    sb.append(')');
                }
                // Non-video rows always pass; a video needs a DURATION below maxDuration, in
                // milliseconds as MediaStore stores it. Zero or a negative value means no limit.
                if (maxDuration > 0) {
                    if (sb.length() > 0) sb.append(" AND ");
                    sb.append('(');
                    sb.append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                            .append("!=")
                            .append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                            .append(" OR ")
                            .append(MediaStore.Files.FileColumns.DURATION)
                            .append('<')
                            .append(maxDuration);
                    sb.append(')');
                }
                final Cursor cursor;
                // From Android Q on, sort and limit go through the query Bundle. Older versions
                // append " limit N" to the sort order string instead, for example "date_modified
                // DESC, _id DESC limit 30".
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    final Bundle queryArgs = new Bundle();
                    queryArgs.putString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION, sb.toString());
                    queryArgs.putString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                            MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC, "
                                    + MediaStore.Files.FileColumns._ID + " DESC");
                    queryArgs.putInt(android.content.ContentResolver.QUERY_ARG_LIMIT, limit);
                    cursor = resolver.query(MediaStore.Files.getContentUri("external"), cols, queryArgs, null);
                } else {
                    final String order = MediaStore.Files.FileColumns.DATE_MODIFIED
                            + " DESC, " + MediaStore.Files.FileColumns._ID
                            + " DESC limit " + limit;
                    cursor = resolver.query(MediaStore.Files.getContentUri("external"), cols, sb.toString(), null, order);
                }
                if (cursor != null) {
                    // An empty cursor yields no items and leaves lastKey and lastId unchanged.
                    if (cursor.moveToFirst()) {
                        int idCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                        int dateCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                        int mimeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
                        int sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                        int durationCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DURATION);
                        do {
                            Item item = new Item(cursor.getLong(idCol), cursor.getString(mimeCol),
                                    cursor.getLong(sizeCol), cursor.getLong(durationCol),
                                    cursor.getLong(dateCol));
                            items.add(item);
                            // Updated on every row, so after the loop they describe the last and
                            // oldest row of this page.
                            lastId = cursor.getLong(idCol);
                            lastKey = cursor.getLong(dateCol);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Throwable e) {
                // Any failure is reported to Crashlytics, and the rows read before it are returned
                // instead of throwing into the paging library.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return items;
        }
    }
}
