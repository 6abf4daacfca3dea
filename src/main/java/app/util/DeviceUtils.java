/*
 * Reads device facts: the carrier name, total memory, and whether the device counts as low-end by
 * model list or by memory.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mingle.twine.TwineApplication;

import app.util2.Logger;

public class DeviceUtils {

    private static final String[] lowEndModels = {
            "GT-I9082", "GT-I8552", "D2533", "GT-I8262", "LT26i", "GT-I9060"
    };

    public static String getCarrierName(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            return manager.getNetworkOperatorName();
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }

        // An empty string is returned when reading the carrier throws.
        return "";
    }

    public static long getTotalMemory(Context context, long devDefault) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // Without an ActivityManager the info stays unfilled and 0 is returned. devDefault is
            // used only when something throws.
            if (am != null)
                am.getMemoryInfo(mi);
            return mi.totalMem;
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }

        return devDefault;
    }

    public static boolean isLowRamDevice() {
        return !TwineApplication.getInstance().isFeatureEnabled() &&
                TwineApplication.getInstance().getCacheSize() > 2097152000L;
    }

    public static boolean isLowEndDevice(Context context) {
        final String deviceModel = getDeviceModel();
        for (final String s : lowEndModels) {
            if (AppUtils.containsIgnoreCase(s, deviceModel)) {
                return true;
            }
        }

        // A listed model matches first; otherwise memory below the threshold counts as low-end. A
        // throw returns the threshold itself, which is not below it, so the device counts as not
        // low-end. A missing ActivityManager yields 0, so the device counts as low-end.
        return getTotalMemory(context, 2097152000L) <
                2097152000L;
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }
}
