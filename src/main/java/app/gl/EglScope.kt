/*
 * Brackets a block between begin and end; end runs only if block returns normally.
 */
package app.gl

inline fun EglScopeCallbacks.withScope(block: () -> Unit){
    begin()
    block()
    end()
}
