// Stand-in for the EGL constants of the GL helper library these app.gl / app.egl files were taken
// from (that library is not served): the android.opengl values.
package app.egl

import android.opengl.EGL14
import android.opengl.EGLExt
import app.eglbase.EglSurfaceHandle

object EglConstants {
    fun none() = EGL14.EGL_NONE
    fun redSize() = EGL14.EGL_RED_SIZE
    fun greenSize() = EGL14.EGL_GREEN_SIZE
    fun blueSize() = EGL14.EGL_BLUE_SIZE
    fun alphaSize() = EGL14.EGL_ALPHA_SIZE
    fun surfaceType() = EGL14.EGL_SURFACE_TYPE
    fun windowBit() = EGL14.EGL_WINDOW_BIT
    fun pbufferBit() = EGL14.EGL_PBUFFER_BIT
    fun renderableType() = EGL14.EGL_RENDERABLE_TYPE
    fun openGlEs2Bit() = EGL14.EGL_OPENGL_ES2_BIT
    fun openGlEs3Bit() = EGLExt.EGL_OPENGL_ES3_BIT_KHR
    fun widthAttribute() = EGL14.EGL_WIDTH
    fun heightAttribute() = EGL14.EGL_HEIGHT
    fun noSurface() = EglSurfaceHandle(EGL14.EGL_NO_SURFACE)
}
