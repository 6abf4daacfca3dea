/*
 * Turns a Uri into a local file path in three steps. A file Uri, or one with no scheme, gives its
 * own path. Otherwise the provider is asked for the media store's DATA column, which is used only
 * if it names a file that exists. Failing that, the content is streamed into a new file in the
 * cache directory. getPath and getPathFromUri only forward to getRealPath.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file behind a Uri: a file Uri's own path; for a content Uri the media store's file path, or,
 * when the provider gives none, a copy of its content in the app's cache.
 */
public final class UriUtils {
    private UriUtils() {
    }

    public static String getRealPath(Context context, Uri uri) throws Exception {
        if (uri == null) {
            return null;
        }
        // A bare path such as "/sdcard/a.jpg" parses with no scheme, so it is treated as a file.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                path = column < 0 ? null : cursor.getString(column);
            }
        } catch (RuntimeException ignored) {
            // a provider that doesn't know the column: copy the content instead
        }
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        // The extension comes from the provider's MIME type: "image/png" names the copy
        // media-<millis>.png. With no known type, the name has no extension.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File copy = new File(context.getCacheDir(), "media-" + System.currentTimeMillis() + (extension == null ? "" : "." + extension));
        // Exceptions here, such as FileNotFoundException from openInputStream, reach the caller.
        // Both streams close either way.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }

    public static String getPath(Context context, Uri uri) throws Exception {
        return getRealPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) throws Exception {
        return getRealPath(context, uri);
    }
}
