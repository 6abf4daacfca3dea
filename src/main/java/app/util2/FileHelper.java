package app.util2;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * File name and type helpers.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** A new unique file name, without extension, for a recording or picked media. */
    public static String newFileName() {
        return java.util.UUID.randomUUID().toString();
    }

    /** The MIME type by the file's extension, e.g. "image/jpeg"; null when unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
