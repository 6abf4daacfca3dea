// Stands in for GestureAction of the cameraview library (see CameraView).
package com.otaliastudios.cameraview.gesture;

public enum GestureAction {
    /**
     * The library has more actions, NONE and TAKE_PICTURE among them.
     */
    ZOOM, AUTO_FOCUS
}
