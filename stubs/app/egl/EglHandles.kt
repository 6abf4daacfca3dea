// Stand-ins for the EGL handle types of the GL helper library these app.gl / app.egl files were
// taken from (that library is not served): each wraps one android.opengl object.
package app.egl

import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay

class EglConfigHandle(val eglConfig: EGLConfig)

class EglContextHandle(val eglContext: EGLContext?)

class EglDisplayHandle(private val display: EGLDisplay) {
    fun eglDisplay(): EGLDisplay = display
}
