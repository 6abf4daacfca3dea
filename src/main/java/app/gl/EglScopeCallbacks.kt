/*
 * A pair of begin and end hooks for an EGL scope, used by withScope.
 */
package app.gl

interface EglScopeCallbacks {
    fun begin()
    fun end()
}
