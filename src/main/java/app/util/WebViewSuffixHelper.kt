/*
 * On Android P and later, gives WebView its own data directory in each app process whose name
 * differs from the package name, using the process name as the suffix.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView

object WebViewSuffixHelper {

    @JvmStatic
    fun setWebViewDataDirectorySuffix(context: Context) {
        // setDataDirectorySuffix exists only from API 28 on, and it must run before WebView is
        // first used in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val pkgName = context.packageName
            val procName = getProcessName(context)
            // The main process is named after the package and keeps the default directory; an
            // unknown process name also leaves it unchanged.
            if (procName != null && pkgName != procName) {
                WebView.setDataDirectorySuffix(procName)
            }
        }
    }

    /**
     * Finds this process by matching its pid among the running app processes; returns null for a
     * null context, an empty list, no match or any exception.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (!am.runningAppProcesses.isNullOrEmpty()) {
                for (processInfo in am.runningAppProcesses) {
                    if (processInfo.pid == Process.myPid()) {
                        return processInfo.processName
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
