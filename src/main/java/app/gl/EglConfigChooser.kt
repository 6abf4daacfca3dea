/*
 * Picks one EGLConfig for a display in two steps: buildAttributes makes an attribute list asking
 * for 8-bit RGBA, window and pbuffer surfaces, GLES2 rendering (plus GLES3 when version is 3 or
 * more) and, if requested, recordability; chooseConfig hands that list to eglChooseConfig, asks
 * for at most one match and wraps it in an EglConfigHandle. A failed call logs a warning and
 * yields null.
 */
package app.gl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLExt
import android.util.Log
import app.egl.EglConfigHandle
import app.egl.EglConstants
import app.egl.EglDisplayHandle

open class EglConfigChooser {
    fun chooseConfig(display: EglDisplayHandle, version: Int, recordable: Boolean): EglConfigHandle?{

        val eglAttributes = buildAttributes(version, recordable)

        // Every array here has length one, so eglChooseConfig can return at most one config, and
        // the count lands in intArray.
        val eglConfigHandles: Array<EglConfigHandle?> = arrayOfNulls(1)

        val intArray = IntArray(1)
        val eglConfigs: Array<EGLConfig?> = arrayOfNulls(1)
        // Here we seek out an acceptable EGLConfig
        val eglChooseConfig =
            EGL14.eglChooseConfig(display.eglDisplay(), eglAttributes, 0, eglConfigs, 0, 1, intArray, 0)
        // Since eglChooseConfig is successful, wrap each non-null EGLConfig
        // (up to the size of eglConfigs) into eglConfigHandles.
        //
        // Don't bother doing this if eglChooseConfig fails.
        if (eglChooseConfig) {
            for (i in eglConfigHandles.indices) {
                eglConfigHandles[i] = eglConfigs[i]?.let { EglConfigHandle(it) }
            }
        }
        if (!eglChooseConfig) {
            Log.w(
                "EglConfigChooser",
                "Unable to find RGB8888 / $version EGLConfig"
            )
            return null
        }
        // A successful call with no matching config leaves slot 0 null, so the caller gets null
        // here without a warning.
        return eglConfigHandles[0]
    }

    fun buildAttributes(version: Int, recordable: Boolean): IntArray {
        // For example, version 3 ORs the ES2 and ES3 bits together, while version 2 or lower
        // requests only ES2.
        val renderableType =  if(version >= 3) EglConstants.openGlEs2Bit() or EglConstants.openGlEs3Bit()
        else EglConstants.openGlEs2Bit()

        val intArray = intArrayOf(
            EglConstants.redSize(), 8, EglConstants.greenSize(), 8,
            EglConstants.blueSize(), 8, EglConstants.alphaSize(), 8,
            EglConstants.surfaceType(), EglConstants.windowBit() or EglConstants.pbufferBit(),
            EglConstants.renderableType(), renderableType,
            if(recordable) EGLExt.EGL_RECORDABLE_ANDROID else EglConstants.none(), if(recordable) 1 else 0,
            EglConstants.none()
        )

        return intArray
    }

    private companion object;
}
