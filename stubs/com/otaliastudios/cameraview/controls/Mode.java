// Stands in for Mode of the cameraview library (see CameraView).
package com.otaliastudios.cameraview.controls;

public enum Mode {
    PICTURE, VIDEO
}
