/*
 * Adds buffer swapping to EglSurface by passing this surface's handle to the shared context holder
 * and returning its Boolean.
 */
package app.egl

import app.eglbase.EglSurfaceHandle
import app.gl.EglContextHolder

abstract class AbstractEglSurface(
    eglCore: EglContextHolder,
    eglSurface: EglSurfaceHandle
) : EglSurface(
    eglCore,
    eglSurface
) {
    fun swapBuffers(): Boolean {
        return this.eglCore.swapBuffers(this.eglSurface)
    }
}
