/*
 * Camera screen that can show a sample photo and captures a still through CameraView. A capture
 * press first switches the camera to picture mode if needed, disabling the button until
 * onCameraOpened re-enables it; a press in picture mode takes the picture, which is written to a
 * randomly named .jpg in the app's external files directory. The file URI is posted on the default
 * EventBus as a PictureTakenEvent and handled by onEvent on the main thread, which hands it to
 * CameraActivity or finishes the activity on error. Camera errors are posted as DeepImpactEvent.
 */
package app.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.mingle.twine.activities.mymedia.CameraActivity;
import com.mingle.twine.models.eventbus.DeepImpactEvent;
import com.mingle.twine.models.eventbus.PictureTakenEvent;
import com.otaliastudios.cameraview.CameraException;

import app.util.AppUtils;
import app.util.GlideProvider;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.databinding.CameraVerifyPhotoBinding;

import app.click.ThrottleGuard;

public class CameraFragment extends BaseMediaFragment {

    private CameraVerifyPhotoBinding binding;

    /**
     * The URL is kept under SAMPLE_PHOTO in the arguments, which survive fragment recreation; null
     * or empty means no sample photo.
     */
    public static CameraFragment newInstance(String samplePhotoUrl) {
        CameraFragment fragment = new CameraFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SAMPLE_PHOTO", samplePhotoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CameraVerifyPhotoBinding.inflate(inflater, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String externalUrl = arguments.getString("SAMPLE_PHOTO", "");
            // Both a missing key and an empty string skip the Glide load, leaving imageViewPhoto
            // as inflated.
            if (!TextUtils.isEmpty(externalUrl)) {
                GlideProvider.with(this)
                        .load(externalUrl)
                        .centerCrop()
                        .into(binding.imageViewPhoto);
            }
        }

        //Register the click listeners
        CameraClickListener clickListener = new CameraClickListener();
        // Both views share one ThrottleGuard instance, so their clicks are throttled together.
        binding.ivBackground.setOnClickListener(clickListener);
        binding.buttonCapture.setOnClickListener(clickListener);

        // Must follow the inflate above, since setupCamera works on binding.cameraView.
        setupCamera();
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same fragment instance is kept across configuration changes, while binding is
        // reassigned on each view creation.
        setRetainInstance(true);
    }

    /**
     * Handles PictureTakenEvents posted on the default bus, including the one from this fragment's
     * capture callback; a URI wins over an error, and an event with neither does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PictureTakenEvent event) {
        if (event.getPhotoUri() != null) {
            FragmentActivity activity = getActivity();
            // Any other host activity ignores the URI.
            if (activity instanceof CameraActivity) {
                ((CameraActivity) activity).handlePhotoUri(event.getPhotoUri());
            }
        } else if (event.getError() != null) {
            runWithActivity(FragmentActivity::finish);
        }
    }

    private void setupCamera() {
        // Binding the camera to this fragment's view lifecycle opens and closes it with the view.
        binding.cameraView.setLifecycleOwner(getViewLifecycleOwner());
        binding.cameraView.addCameraListener(new com.otaliastudios.cameraview.CameraListener() {
            @Override
            public void onCameraError(CameraException exception) {
                super.onCameraError(exception);
                // Camera failures are only reported on the bus; the screen stays open.
                EventBus.getDefault().post(new DeepImpactEvent(exception));
            }

            @Override
            public void onCameraOpened(com.otaliastudios.cameraview.CameraOptions event) {
                // Re-enables the capture button that applyPictureMode disabled while switching
                // modes.
                binding.buttonCapture.setEnabled(true);
            }

            @Override
            public void onPictureShutter() {
                super.onPictureShutter();
            }

            @Override
            public void onPictureTaken(com.otaliastudios.cameraview.PictureResult picture) {
                super.onPictureTaken(picture);
                // A picture delivered while video recording is running is only logged with its
                // size, never saved.
                if (binding.cameraView.isTakingVideo()) {
                    timber.log.Timber.i("Captured while taking video. Size=%s", picture.getSize());
                    return;
                }
                Activity activity = getActivity();
                if (activity != null) {
                    // Each capture gets a new random name under the app-specific external files
                    // directory; with no activity attached the picture is dropped.
                    picture.toFile(new File(activity.getExternalFilesDir(null), AppUtils.randomString() + ".jpg"),
                            file -> postPhotoEvent(file));
                }
            }

            @Override
            public void onVideoRecordingEnd() {
                super.onVideoRecordingEnd();
            }

            @Override
            public void onVideoRecordingStart() {
                super.onVideoRecordingStart();
            }

            @Override
            public void onVideoTaken(com.otaliastudios.cameraview.VideoResult data) {
                super.onVideoTaken(data);
            }

            // If posting the success event throws, an error PictureTakenEvent and a
            // DeepImpactEvent carrying the same throwable are posted instead.
            private void postPhotoEvent(File file) {
                try {
                    EventBus.getDefault().post(new PictureTakenEvent(Uri.fromFile(file)));
                } catch (Throwable throwable) {
                    EventBus.getDefault().post(new PictureTakenEvent(throwable));
                    EventBus.getDefault().post(new DeepImpactEvent(throwable));
                }
            }
        });

        // Pinch zooms the preview and tap triggers autofocus.
        binding.cameraView.mapGesture(com.otaliastudios.cameraview.gesture.Gesture.PINCH, com.otaliastudios.cameraview.gesture.GestureAction.ZOOM);
        binding.cameraView.mapGesture(com.otaliastudios.cameraview.gesture.Gesture.TAP, com.otaliastudios.cameraview.gesture.GestureAction.AUTO_FOCUS);
    }

    private void captureOrSwitchMode() {
        runWithActivity(this::applyPictureMode);
    }

    /**
     * From another mode a press only switches to PICTURE and disables capture; the picture is
     * taken only on a press made while already in PICTURE mode.
     */
    private void applyPictureMode(FragmentActivity activity) {
        com.otaliastudios.cameraview.controls.Mode pictureMode = com.otaliastudios.cameraview.controls.Mode.PICTURE;
        if (!pictureMode.equals(binding.cameraView.getMode())) {
            binding.buttonCapture.setEnabled(false);
            binding.cameraView.setMode(pictureMode);
        } else {
            binding.cameraView.takePicture();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        //Ignore
    }

    @Override
    public void pauseMedia() {
    }

    /**
     * Takes the same path as the capture button, but without passing through the click throttle.
     */
    @Override
    public void onCaptureRequested() {
        captureOrSwitchMode();
    }

    /**
     * Clicks that the guard, configured with 300L, reports as throttled are dropped; the capture
     * button captures or switches mode, and the background finishes the activity.
     */
    private class CameraClickListener extends ThrottleGuard implements View.OnClickListener {

        CameraClickListener() {
            super(300L);
        }

        @Override
        public void onClick(View v) {
            if (!isThrottled()) {
                if (v == binding.buttonCapture) {
                    captureOrSwitchMode();
                } else if (v == binding.ivBackground) {
                    runWithActivity(FragmentActivity::finish);
                }
            }
        }
    }
}
