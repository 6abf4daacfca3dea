// Stands in for Gesture of the cameraview library (see CameraView).
package com.otaliastudios.cameraview.gesture;

public enum Gesture {
    /**
     * The library also has LONG_TAP and the two scroll gestures.
     */
    PINCH, TAP
}
