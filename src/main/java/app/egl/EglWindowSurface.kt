/*
 * Builds an EGL window surface from either an Android Surface or a SurfaceTexture. On release it
 * can also release the Surface it was given, if the caller handed over ownership.
 */
package app.egl

import android.graphics.SurfaceTexture
import android.view.Surface
import app.gl.EglContextHolder

open class EglWindowSurface : AbstractEglSurface {

    private var surface: Surface? = null
    private var releaseSurface = false

    constructor(
        eglCore: EglContextHolder,
        surface: Surface,
        releaseSurface: Boolean
    ) : super(eglCore, eglCore.createWindowSurface(surface)) {
        this.surface = surface
        this.releaseSurface = releaseSurface
    }

    /**
     * This form keeps no Surface and leaves releaseSurface false, so release frees only the EGL
     * surface.
     */
    constructor(eglCore: EglContextHolder, surfaceTexture: SurfaceTexture) : super(
        eglCore,
        eglCore.createWindowSurface(surfaceTexture)
    )


    /**
     * The EGL surface is torn down before the Android Surface it was built on.
     */
    override fun release() {
        super.release()
        if (this.releaseSurface) {
            surface?.release()
            this.surface = null
        }
    }

}
