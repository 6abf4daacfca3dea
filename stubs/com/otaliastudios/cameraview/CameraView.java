// Stands in for CameraView of the cameraview library (com.otaliastudios:cameraview): there is no
// camera device here. Opened with its lifecycle owner, it reports itself open; a picture is a small
// solid-colour JPEG, and a video is a file with no frames.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Mode mode = Mode.PICTURE;
    private File videoFile;
    private boolean open;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // Only resume and pause are observed; the library also destroys the camera when the owner
        // is destroyed.
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner o) {
                open();
            }

            @Override
            public void onPause(LifecycleOwner o) {
                close();
            }
        });
    }

    public void open() {
        if (!open) {
            open = true;
            for (CameraListener l : new ArrayList<>(listeners)) {
                // Called at once on the calling thread; the library posts these callbacks to the
                // UI thread.
                l.onCameraOpened(new CameraOptions());
            }
        }
    }

    public void close() {
        if (open) {
            open = false;
            for (CameraListener l : new ArrayList<>(listeners)) {
                l.onCameraClosed();
            }
        }
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /**
     * Ignored here, so the gesture does nothing; the library binds it to the action.
     */
    public void mapGesture(Gesture gesture, GestureAction action) {
    }

    public Mode getMode() {
        return mode;
    }

    /** Switching the mode reopens the camera, as the library does. */
    public void setMode(Mode mode) {
        this.mode = mode;
        if (open) {
            open = false;
            open();
        }
    }

    public void takePicture() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        PictureResult result = new PictureResult(out.toByteArray(), 64, 64);
        main.post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) {
                l.onPictureTaken(result);
            }
        });
    }

    public void takeVideo(File file) {
        videoFile = file;
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            for (CameraListener l : new ArrayList<>(listeners)) {
                l.onCameraError(new CameraException(e));
            }
            return;
        }
        for (CameraListener l : new ArrayList<>(listeners)) {
            l.onVideoRecordingStart();
        }
    }

    public boolean isTakingVideo() {
        return videoFile != null;
    }

    public void stopVideo() {
        File file = videoFile;
        if (file == null) {
            return;
        }
        videoFile = null;
        VideoResult result = new VideoResult(file);
        for (CameraListener l : new ArrayList<>(listeners)) {
            l.onVideoRecordingEnd();
            l.onVideoTaken(result);
        }
    }

    /**
     * Does nothing; the library switches between back and front cameras.
     */
    public void toggleFacing() {
    }
}
