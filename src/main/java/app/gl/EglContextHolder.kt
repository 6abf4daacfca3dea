/*
 * Builds an EglCore from an optional shared EGLContext and flags; release, also run from finalize,
 * delegates to releaseEgl.
 */
package app.gl

import android.opengl.EGLContext
import app.egl.EglContextHandle

class EglContextHolder(sharedContext: EGLContext?, flags: Int):
    EglCore(EglContextHandle(sharedContext), flags) {

    private companion object;

    protected fun finalize() {
        release()
    }

    override fun release() {
        super.releaseEgl()
    }


}
