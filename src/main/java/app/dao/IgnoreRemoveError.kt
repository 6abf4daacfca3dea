/*
 * deleteNotificationAsync's error callback; it discards failures, and in that case the badge is
 * never decremented.
 */
package app.dao

internal object IgnoreRemoveError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = Unit
}
