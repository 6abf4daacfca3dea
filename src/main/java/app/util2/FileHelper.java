/*
 * Makes random file names, tests whether a path exists, and looks up a MIME type from a file's
 * extension through MimeTypeMap.
 */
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

    /** Whether a file is at the path. */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The MIME type by the file's extension, e.g. "image/jpeg"; null when unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, lowercased: "Clip.MP4" looks up "mp4". A name with no
        // dot gives null.
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
