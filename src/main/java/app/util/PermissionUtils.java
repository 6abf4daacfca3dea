/*
 * Runtime permission helpers. A flag for each permission in PERMISSION_SHARED_PREFERENCES records
 * whether the app may still show the system request; it reads true until requestPermission sends a
 * request and stores false. requestPermission combines that flag with the system's rationale check
 * to decide whether to report granted, ask, or report denied without asking. On releases below M,
 * runtime checks are skipped and permissions count as granted.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;

import app.util2.Logger;
import schedulers.IoScheduler;
import io.reactivex.Completable;

public class PermissionUtils {
    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    // Opens this app's details page in the system settings
    public static void openAppSettings(@NonNull final Context context) {
        try {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            settings.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets this start from a context that is not an activity.
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        } catch (Exception e) {
            Logger.error("error on app setting: " + e);
        }
    }

    // method to check (for more than one) permissions
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true below M, when context or permissions is null, or when the list is empty.
        // Otherwise every permission must be granted.
        if (isRuntimePermissionSupported() && context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isPermissionRequestAllowed(@NonNull Context context, @NonNull String permission) {
        SharedPreferences prefs = context.getSharedPreferences("PERMISSION_SHARED_PREFERENCES",
                Context.MODE_PRIVATE);
        // A missing key reads as true, so a permission that was never requested is always allowed.
        return prefs.getBoolean(permission, true);
    }

    public static boolean allGranted(final int[] grantResults) {
        boolean result = true;
        for (int item : grantResults) {
            if (item != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }

        // An empty results array counts as not granted, which is what Android delivers when the
        // request is interrupted.
        return result && grantResults.length > 0;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode, PermissionCallback callback) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        } else if (isPermissionRequestAllowed(activity, permission)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            storePermissionFlagAsync(activity, permission, false);
            PermissionUtils.requestPermissions(activity, new String[]{permission}, requestCode);
        } else callback.onPermissionDenied();
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (isRuntimePermissionSupported() && activity != null && permissions != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    private static void savePermissionFlag(@NonNull Context context, @NonNull String permission,
                                           boolean value) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("PERMISSION_SHARED_PREFERENCES",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(permission, value);
        // commit writes synchronously, which is why this runs on the IO scheduler.
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void storePermissionFlagAsync(@NonNull Context context, @NonNull String permission, boolean value) {
        Completable.fromAction(() -> savePermissionFlag(context, permission, value))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe();
    }

    private static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
