/*
 * Error callback that prints the stack trace; deleteOldNotificationsAsync and addLikedUserIds use
 * it.
 */
package app.dao

internal object PrintStackTraceHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
