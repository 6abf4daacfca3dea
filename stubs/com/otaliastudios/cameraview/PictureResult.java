// Stands in for PictureResult of the cameraview library (see CameraView): the JPEG taken.
package com.otaliastudios.cameraview;

import android.os.Handler;
import android.os.Looper;

import com.otaliastudios.cameraview.size.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureResult {
    private final byte[] data;
    private final Size size;

    PictureResult(byte[] data, int width, int height) {
        this.data = data;
        this.size = new Size(width, height);
    }

    public byte[] getData() {
        return data;
    }

    public Size getSize() {
        return size;
    }

    /** Writes the JPEG to the file; the callback gets the file, or null if it could not be written. */
    public void toFile(File file, FileCallback callback) {
        File written = file;
        // Writes on the calling thread; the library writes on a background thread.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            written = null;
        }
        File result = written;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFileReady(result));
    }
}
