// Stand-in for the EGL core of the GL helper library these app.gl / app.egl files were taken from
// (that library is not served): opens the default display, picks a config with the app's
// EglConfigChooser, makes the context (flag 1: recordable, flag 2: try GLES 3) and runs the
// surface calls through EGL14.
package app.gl

import android.opengl.EGL14
import android.opengl.EGLExt
import app.egl.EglConfigHandle
import app.egl.EglContextHandle
import app.egl.EglDisplayHandle
import app.eglbase.EglSurfaceHandle

abstract class EglCore(sharedContext: EglContextHandle, flags: Int) {
    private var display = EglDisplayHandle(EGL14.EGL_NO_DISPLAY)
    private var context = EglContextHandle(EGL14.EGL_NO_CONTEXT)
    private var config: EglConfigHandle? = null

    init {
        val eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        check(EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) { "unable to initialize EGL14" }
        display = EglDisplayHandle(eglDisplay)
        val glVersion = if (flags and 2 != 0) 3 else 2
        val chosen = EglConfigChooser().chooseConfig(display, glVersion, flags and 1 != 0)
            ?: error("no EGLConfig for GLES $glVersion")
        val attributes = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE)
        val eglContext = EGL14.eglCreateContext(
            eglDisplay, chosen.eglConfig, sharedContext.eglContext ?: EGL14.EGL_NO_CONTEXT, attributes, 0
        )
        check(eglContext != EGL14.EGL_NO_CONTEXT) { "eglCreateContext failed" }
        config = chosen
        context = EglContextHandle(eglContext)
    }

    abstract fun release()

    protected fun releaseEgl() {
        val eglDisplay = display.eglDisplay()
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroyContext(eglDisplay, context.eglContext)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(eglDisplay)
        }
        display = EglDisplayHandle(EGL14.EGL_NO_DISPLAY)
        context = EglContextHandle(EGL14.EGL_NO_CONTEXT)
        config = null
    }

    /** surface: a Surface or a SurfaceTexture. */
    fun createWindowSurface(surface: Any): EglSurfaceHandle {
        val eglSurface = EGL14.eglCreateWindowSurface(
            display.eglDisplay(), checkNotNull(config).eglConfig, surface, intArrayOf(EGL14.EGL_NONE), 0
        )
        check(eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) { "eglCreateWindowSurface failed" }
        return EglSurfaceHandle(eglSurface)
    }

    fun querySurface(surface: EglSurfaceHandle, what: Int): Int {
        val value = IntArray(1)
        EGL14.eglQuerySurface(display.eglDisplay(), surface.eglSurface, what, value, 0)
        return value[0]
    }

    fun releaseSurface(surface: EglSurfaceHandle) {
        EGL14.eglDestroySurface(display.eglDisplay(), surface.eglSurface)
    }

    fun isValid(surface: EglSurfaceHandle) = surface.eglSurface != EGL14.EGL_NO_SURFACE

    fun makeCurrent(surface: EglSurfaceHandle) {
        check(EGL14.eglMakeCurrent(display.eglDisplay(), surface.eglSurface, surface.eglSurface, context.eglContext)) {
            "eglMakeCurrent failed"
        }
    }

    fun swapBuffers(surface: EglSurfaceHandle) = EGL14.eglSwapBuffers(display.eglDisplay(), surface.eglSurface)

    fun setPresentationTime(surface: EglSurfaceHandle, nsecs: Long) {
        EGLExt.eglPresentationTimeANDROID(display.eglDisplay(), surface.eglSurface, nsecs)
    }
}
