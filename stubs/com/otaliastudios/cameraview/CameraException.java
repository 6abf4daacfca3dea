// Stands in for CameraException of the cameraview library (see CameraView).
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {
    public CameraException(Throwable cause) {
        super(cause);
    }
}
