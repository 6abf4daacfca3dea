/*
 * insertUserAsync's error callback; it prints the failure's stack trace and nothing else.
 */
package app.dao

internal object PrintUserSaveError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
