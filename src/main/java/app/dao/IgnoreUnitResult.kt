/*
 * insertUserAsync's success callback; it ignores the Unit that the insert emits.
 */
package app.dao

internal object IgnoreUnitResult : (Unit) -> Unit {
    override fun invoke(o: Unit) = Unit
}
