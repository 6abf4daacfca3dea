/*
 * insertCharmsAsync's error callback; it discards any failure without logging it.
 */
package app.dao

internal object IgnoreCharmListError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = Unit
}
