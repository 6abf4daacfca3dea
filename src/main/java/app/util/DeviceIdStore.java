/*
 * Reads and writes one small JSON file, and every access goes through sessionFile, which first
 * moves any copy left in the external files folder into the internal one. save overwrites the file
 * with both values each time. readSavedSession returns the file's raw text for the caller to
 * parse. compressImage is a separate helper that shares only the error logging.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util2.Logger;

/**
 * Keeps the device id and auth token of the last session in a JSON file in the app's private
 * files folder ({"device_id": ..., "auth_token": ...}), so the preferences can be rebuilt from it.
 */
public final class DeviceIdStore {
    private static final String FILE_NAME = "session.json";

    private DeviceIdStore() {
    }

    private static File sessionFile(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        // getExternalFilesDir returns null when shared storage is not available, and then no move
        // is tried.
        File dir = context.getExternalFilesDir(null);
        File legacy = dir != null ? new File(dir, FILE_NAME) : null;
        if (legacy != null && legacy.exists()) {
            try {
                if (!file.exists()) {
                    // An existing internal file wins and is never overwritten. If the copy fails,
                    // the exception skips the delete, so the old file stays and the move is tried
                    // again on the next access.
                    Files.copy(legacy.toPath(), file.toPath());
                }
                legacy.delete();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        return file;
    }

    /** The saved JSON, or null when nothing was saved. */
    public static String readSavedSession(Context context) {
        File file = sessionFile(context);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }

    public static void save(Context context, String deviceId, String authToken) {
        // FileOutputStream truncates the file, so each save replaces the whole session.
        try (OutputStream out = new FileOutputStream(sessionFile(context))) {
            JSONObject session = new JSONObject();
            // With org.json a null value removes the key, so a null id or token is written without
            // its field.
            session.put("device_id", deviceId);
            session.put("auth_token", authToken);
            out.write(session.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Logger.logException(e);
        }
    }

    public static void saveCredentials(Context context, String deviceId, String authToken) {
        save(context, deviceId, authToken);
    }

    /**
     * Writes a JPEG copy of the picture scaled down to fit maxWidth x maxHeight into the cache
     * folder and gives its path; null when the picture can't be read.
     */
    public static String compressImage(Context context, String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // Scale is capped at 1, so pictures are only ever shrunk: a 4000x3000 picture with
        // 1280x1280 limits gets min(0.32, 0.4267) = 0.32 and becomes 1280x960.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // The time in milliseconds keeps the names of successive files apart.
        File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }
}
