/*
 * Wraps one EGL surface handle together with the context holder that owns it, and sends every
 * operation to that holder with the handle. Width and height are reported through EGL queries
 * while their cached values are negative. release hands the handle back and resets state.
 */
package app.egl

import app.egl.EglConstants
import app.eglbase.EglSurfaceHandle
import app.gl.EglContextHolder

open class EglSurface(
    eglCore: EglContextHolder,
    eglSurface: EglSurfaceHandle
) {
    var eglCore: EglContextHolder = eglCore
        private set

    var eglSurface: EglSurfaceHandle = eglSurface
        private set

    // A negative size means it is queried from EGL on each read.
    private var width = -1

    private var height = -1

    /**
     * A negative cached height makes each call ask EGL for the surface's height attribute.
     */
    fun getHeight(): Int {
        if (height < 0) {
            return this.eglCore.querySurface(this.eglSurface, EglConstants.heightAttribute())
        }
        return height
    }

    fun getWidth(): Int {
        if (width < 0) {
            return this.eglCore.querySurface(this.eglSurface, EglConstants.widthAttribute())
        }
        return width
    }

    /**
     * The holder releases the handle first, then the no-surface handle replaces it and the sizes
     * reset, so later reads query EGL again.
     */
    open fun release() {
        eglCore.releaseSurface(eglSurface)
        eglSurface = EglConstants.noSurface()
        width = -1
        height = -1
    }

    fun isValid() = this.eglCore.isValid(this.eglSurface)

    fun makeCurrent() {
        this.eglCore.makeCurrent(this.eglSurface)
    }

    fun setPresentationTime(nsecs: Long) {
        this.eglCore.setPresentationTime(this.eglSurface, nsecs)
    }
}
