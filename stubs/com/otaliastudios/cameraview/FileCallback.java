// Stands in for FileCallback of the cameraview library (see CameraView).
package com.otaliastudios.cameraview;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
}
