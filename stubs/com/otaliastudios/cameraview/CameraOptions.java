// Stands in for CameraOptions of the cameraview library (see CameraView): a camera with no options.
package com.otaliastudios.cameraview;

public class CameraOptions {
}
