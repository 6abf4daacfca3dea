// Stand-in for the EGL surface handle of the GL helper library these app.gl / app.egl files were
// taken from (that library is not served).
package app.eglbase

import android.opengl.EGLSurface

class EglSurfaceHandle(val eglSurface: EGLSurface)
