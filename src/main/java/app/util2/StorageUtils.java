package app.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Utility class for storage operations
 */
public class StorageUtils {
    
    /**
     * Gets the storage directory for the application
     * Uses external storage if available, otherwise internal storage
     * 
     * @param context Application context
     * @return The storage directory
     */
    public static File getStorageDir(Context context) {
        // getExternalFilesDir can return null even while the state reads mounted, so both branches
        // must end on a non-null directory from getFilesDir.
        File dir;
        
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // External storage is available
            dir = context.getExternalFilesDir(null);
            
            if (dir == null) {
                // If external storage not accessible, use internal
                dir = context.getFilesDir();
            }
        } else {
            // Fall back to internal storage
            dir = context.getFilesDir();
        }
        
        // The result is app-specific and needs no storage permission; callers should not assume it
        // is on removable media.
        return dir;
    }
    
    /**
     * Gets the storage path for the application
     * Uses external storage if available, otherwise internal storage
     * 
     * @param context Application context
     * @return The storage path as a string
     */
    public static String getStoragePath(Context context) {
        // This follows the same fallback rules as getStorageDir, but as an absolute path string,
        // so the two must be kept in step.
        String path;
        
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // External storage is available
            File externalStorage = context.getExternalFilesDir(null);
            
            if (externalStorage == null) {
                // If external storage not accessible, use internal
                path = context.getFilesDir().getAbsolutePath();
            } else {
                path = externalStorage.getAbsolutePath();
            }
        } else {
            // Fall back to internal storage
            path = context.getFilesDir().getAbsolutePath();
        }
        
        return path;
    }
    
    /**
     * Checks if external storage is available
     * 
     * @return true if external storage is available, false otherwise
     */
    public static boolean isExternalStorageAvailable() {
        // Read-only media counts as available here, unlike the two getters, which need
        // MEDIA_MOUNTED and so fall back to internal storage for a read-only card.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || 
               Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
