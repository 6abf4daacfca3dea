/*
 * Runs a camera screen that captures either a photo or a video of at most ten seconds and passes
 * the result to the hosting activity. A horizontal list of modes ("Photo", "Video") drives
 * applyCaptureMode, which switches the camera mode. Because a mode switch reopens the camera, the
 * capture and switch buttons stay disabled until onCameraOpened, which also runs any capture left
 * in pendingMode. Starting a video sets recording, shows the countdown and posts a timeout; every
 * stop path goes through onVisibilityChanged, which stops the video, restores the controls and
 * clears recording and pendingMode. Pictures come back as a PictureTakenEvent handled in onEvent,
 * and videos through onVideoTaken.
 */
package app.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.adapters.ModeListAdapter;
import app.click.ThrottleGuard;
import app.databinding.CameraBaseBinding;
import app.util.AppUtils;
import app.util.DimenUtils;
import app.util2.Logger;
import app.util2.StorageUtils;

import com.mingle.twine.activities.mymedia.CameraActivity;
import com.mingle.twine.models.eventbus.DeepImpactEvent;
import com.mingle.twine.models.eventbus.PictureTakenEvent;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;

import com.otaliastudios.cameraview.controls.Mode;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

/**
 * The instance is retained in onCreate, so fields such as the scheduler, selectedPosition and
 * recording carry over while binding and every listener are rebuilt in createContentView for each
 * new view.
 */
public class CameraFragment2 extends BaseMediaFragment {

  /**
   * Replaced on each createContentView. The UI methods dereference it without a null check, so
   * they assume a view exists.
   */
  private CameraBaseBinding binding;
  private final LinearSnapHelper snapHelper = new LinearSnapHelper();
  /**
   * Last position tapped in the mode list, restored by scrollToPosition when the view is
   * recreated; only onModeSelected updates it, not the snap path.
   */
  private int selectedPosition;
  private ModeListAdapter modeAdapter;
  /**
   * Holds "Photo" or "Video", or stays null when no mode is enabled. The capture button branches
   * on it and does nothing for any other value.
   */
  private String currentMode;
  /**
   * Target file for the next video. It is set in startVideoCapture and then used and nulled by
   * whichever of startVideoCapture or onCameraOpened actually starts recording.
   */
  private File videoFile;
  /**
   * Main-looper handler for the recording timeout, the mode-snap debounce and the countdown text
   * updates posted from the scheduler thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  private final Runnable snapRunnable = this::snapToCenter;
  /**
   * True from the moment a video is requested, even while waiting for the camera to reopen in
   * video mode, until onVisibilityChanged clears it.
   */
  private boolean recording = false;

  /**
   * Its single background thread only ticks the countdown; each tick hops back to the main thread
   * through handler before touching views.
   */
  private final ScheduledExecutorService scheduler =
      Executors.newSingleThreadScheduledExecutor();
  private ScheduledFuture<?> progressTask;
  private ObjectAnimator progressAnimator;

  /**
   * Posted 10 000 ms after recording starts, capping video length at ten seconds to match the
   * countdown and the progress animation.
   */
  private final Runnable stopRunnable = this::onRecordingTimeout;
  /**
   * Capture to run once the camera reopens after a mode change; null when nothing is waiting.
   */
  private Mode pendingMode;

  /**
   * The flags are read in createContentView. A mode flag stored as false removes that mode from
   * the list: "isPhotoOnly" false drops "Photo" and "isVideoOnly" false drops "Video".
   * "ENABLE_GALLERY" shows or hides the gallery button.
   */
  public static CameraFragment2 newInstance(
      boolean photoOnly,
      boolean videoOnly,
      boolean enableGallery,
      boolean updateMediaStore
  ) {
    CameraFragment2 fragment = new CameraFragment2();
    Bundle args = new Bundle();
    args.putBoolean("isPhotoOnly", photoOnly);
    args.putBoolean("isVideoOnly", videoOnly);
    args.putBoolean("ENABLE_GALLERY", enableGallery);
    args.putBoolean("updateMediaStore", updateMediaStore);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Enters the recording UI: starts the countdown and progress bar, morphs the shutter into a stop
   * icon, hides the controls that must not be used mid-recording and arms the ten-second timeout.
   */
  private void startVideoUi() {
    startRecordingTimer();
    animateCaptureButton(true);
    binding.modeList.setVisibility(View.INVISIBLE);
    binding.galleryButton.setVisibility(View.INVISIBLE);
    binding.switchCameraButton.setVisibility(View.INVISIBLE);
    handler.postDelayed(stopRunnable, 10_000);
  }

  /**
   * Reverses startVideoUi. Removing stopRunnable keeps an earlier timeout from stopping a later
   * recording.
   */
  private void showControls() {
    resetRecordingTimer();
    animateCaptureButton(false);
    binding.modeList.setVisibility(View.VISIBLE);
    binding.galleryButton.setVisibility(View.VISIBLE);
    binding.switchCameraButton.setVisibility(View.VISIBLE);
    handler.removeCallbacks(stopRunnable);
  }

  /**
   * Ties the camera's opening and closing to the view lifecycle owner. It then maps pinch to zoom
   * and tap to autofocus.
   */
  private void setupCameraListeners() {
    binding.cameraView.setLifecycleOwner(getViewLifecycleOwner());
    binding.cameraView.addCameraListener(
        new CameraListener() {

          // Posts a PictureTakenEvent carrying the file's Uri. If building or posting it throws,
          // it posts an error-carrying PictureTakenEvent instead, plus a DeepImpactEvent with the
          // same throwable.
          private static void savePictureFile(File picture) {
            try {
              EventBus.getDefault().post(new PictureTakenEvent(Uri.fromFile(picture)));
            } catch (Throwable e) {
              EventBus.getDefault().post(new PictureTakenEvent(e));
              EventBus.getDefault().post(new DeepImpactEvent(e));
            }
          }

          @Override
          public void onCameraError(CameraException exception) {
            super.onCameraError(exception);
            // Camera errors are only reported on the bus; buttons and mode are left as they are.
            EventBus.getDefault().post(new DeepImpactEvent(exception));
          }

          @Override
          public void onCameraOpened(CameraOptions options) {
            // This fires after each open, including the reopen that follows setMode, so controls
            // disabled by a mode change are enabled again here and any deferred capture runs.
            binding.switchCameraButton.setEnabled(true);
            binding.captureButton.setEnabled(true);
            if (pendingMode != null) {
              if (pendingMode.equals(Mode.VIDEO) && videoFile != null) {
                binding.cameraView.takeVideo(videoFile);
                startVideoUi();
                videoFile = null;
              } else if (pendingMode.equals(Mode.PICTURE)) {
                binding.cameraView.takePicture();
              }
              // Cleared after a single attempt, so a later reopen, for example after toggleFacing,
              // does not capture again.
              pendingMode = null;
            }
          }

          @Override
          public void onPictureTaken(PictureResult picture) {
            super.onPictureTaken(picture);
            // Snapshots taken while a video records also arrive here; they are logged and not
            // saved.
            if (binding.cameraView.isTakingVideo()) {
              timber.log.Timber.i("Captured while taking video. Size=%s", picture.getSize());
              return;
            }
            Activity activity = getActivity();
            if (activity != null) {
              // Writes the JPEG into the app's external files directory under a random name and
              // hands the written file to savePictureFile. Without an activity the picture is
              // dropped.
              picture.toFile(
                  new File(
                      activity.getExternalFilesDir(null), AppUtils.randomString() + ".jpg"
                  ),
                  file -> savePictureFile(file)
              );
            }
          }

          @Override
          public void onVideoTaken(VideoResult result) {
            super.onVideoTaken(result);
            FragmentActivity activity = getActivity();
            // The recorded file goes straight to the host; any other host gets nothing.
            if (activity instanceof CameraActivity) {
              ((CameraActivity) activity).handleVideoUri(Uri.fromFile(result.getFile()));
            }
          }

          @Override
          public void onPictureShutter() {
            super.onPictureShutter();
          }

          @Override
          public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
          }

          @Override
          public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
          }
        }
    );
    binding.cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
    binding.cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
  }

  /**
   * In video mode the capture button toggles: a second press stops recording through the same path
   * as the timeout and onStop.
   */
  private void toggleVideoRecording() {
    if (recording) {
      onVisibilityChanged(false);
    } else {
      startCaptureFlow();
    }
  }

  /**
   * A tick runs immediately and then one second after each previous tick finishes. Each tick
   * computes the remaining time from a fixed start time, so delays in the ticks do not add up. The
   * progress bar is animated separately, from 0 up to 10 000 over 10 000 ms.
   */
  private void startRecordingTimer() {
    // Cancels any earlier tick task and animation first, so two countdowns never run at once.
    resetRecordingTimer();

    binding.timerLayout.setVisibility(View.VISIBLE);

    final long recordingStartMillis = SystemClock.elapsedRealtime();

    progressTask =
        scheduler.scheduleWithFixedDelay(
            () -> scheduleCountdownUpdate(recordingStartMillis),
            0,
            1,
            TimeUnit.SECONDS
        );

    if (progressAnimator != null) progressAnimator.cancel();
    // ofInt with one value animates from the current progress, which resetRecordingTimer has just
    // set to 0.
    progressAnimator = ObjectAnimator.ofInt(binding.recordProgress, "progress", 10000);
    progressAnimator.setDuration(10_000);
    progressAnimator.start();
  }

  /**
   * Only "Photo" and "Video" are handled; other strings change nothing. Controls are disabled only
   * when the mode actually changes, because only then does the camera reopen and onCameraOpened
   * enable them again. Re-selecting the current mode keeps them usable.
   */
  private void applyCaptureMode(String mode) {
    if ("Photo".equals(mode)) {
      Mode photo = Mode.PICTURE;
      if (!photo.equals(binding.cameraView.getMode())) {
        binding.switchCameraButton.setEnabled(false);
        binding.captureButton.setEnabled(false);
      }
      binding.photoShutterIcon.setVisibility(View.VISIBLE);
      binding.videoShutterIcon.setVisibility(View.GONE);
      currentMode = "Photo";
      binding.cameraView.setMode(photo);
    } else if ("Video".equals(mode)) {
      Mode video = Mode.VIDEO;
      if (!video.equals(binding.cameraView.getMode())) {
        binding.switchCameraButton.setEnabled(false);
        binding.captureButton.setEnabled(false);
      }
      binding.photoShutterIcon.setVisibility(View.GONE);
      binding.videoShutterIcon.setVisibility(View.VISIBLE);
      currentMode = "Video";
      binding.cameraView.setMode(video);
    }
  }

  /**
   * With true, the video shutter shrinks to 35% while a stop icon appears at 35% and grows to full
   * size. The video shutter is then hidden and its scale restored, so the next start animates from
   * full size. With false, the icons swap back at once without animation.
   */
  private void animateCaptureButton(boolean isRecording) {
    if (isRecording) {
      binding.videoShutterIcon
          .animate()
          .scaleX(0.35f)
          .scaleY(0.35f)
          .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .setListener(
              new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                  binding.stopShutterIcon.setScaleX(0.35f);
                  binding.stopShutterIcon.setScaleY(0.35f);
                  binding.stopShutterIcon.setVisibility(View.VISIBLE);
                  // Posting defers the grow animation to a later frame, after the small starting
                  // scale has been applied.
                  binding.stopShutterIcon.post(this::restoreScale);
                }

                private void restoreScale() {
                  binding.stopShutterIcon
                      .animate()
                      .scaleX(1f)
                      .scaleY(1f)
                      .setDuration(
                          getResources().getInteger(android.R.integer.config_shortAnimTime))
                      .setInterpolator(new AccelerateDecelerateInterpolator())
                      .start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                  // ViewPropertyAnimator keeps a listener for later animations on the same view,
                  // so it is removed here to stop these callbacks from running again when the
                  // shutter next animates.
                  binding.videoShutterIcon.animate().setListener(null);
                  binding.videoShutterIcon.setScaleX(1f);
                  binding.videoShutterIcon.setScaleY(1f);
                  binding.videoShutterIcon.setVisibility(View.GONE);
                }
              }
          )
          .start();
    } else {
      binding.videoShutterIcon.setVisibility(View.VISIBLE);
      binding.stopShutterIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Works when no timer was ever started, since both fields are null-checked. cancel(false) lets a
   * tick already running finish; that tick only posts a text update.
   */
  private void resetRecordingTimer() {
    binding.timerLayout.setVisibility(View.GONE);
    binding.recordProgress.setProgress(0);

    if (progressTask != null) progressTask.cancel(false);
    if (progressAnimator != null) progressAnimator.cancel();
  }

  public CameraFragment2() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance, with its scheduler, recording flag and selectedPosition, across
    // configuration changes while the view is rebuilt.
    setRetainInstance(true);
  }

  /**
   * Debounce: each call pushes the snap 200 ms later, so the mode is applied once the list has
   * settled rather than on every scroll-idle or touch-up.
   */
  private void scheduleSnapToCenter() {
    handler.removeCallbacks(snapRunnable);
    handler.postDelayed(snapRunnable, 200);
  }

  /**
   * Asks the snap helper which child it would centre and applies the mode at that adapter
   * position, so scrolling a mode to the centre selects it without a tap.
   */
  private void snapToCenter() {
    RecyclerView.LayoutManager layoutManager =
        binding.modeList.getLayoutManager();
    if (layoutManager instanceof LinearLayoutManager) {
      View centerView = snapHelper.findSnapView(layoutManager);
      if (centerView != null) {
        int pos = layoutManager.getPosition(centerView);
        if (pos != RecyclerView.NO_POSITION) {
          applyCaptureMode(modeAdapter.getItem(pos));
        }
      }
    }
  }

  /**
   * Does nothing if the recording was already stopped.
   */
  private void onRecordingTimeout() {
    if (recording) {
      onVisibilityChanged(false);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = CameraBaseBinding.inflate(inflater, container, false);

    binding.recordProgress.setProgress(10000);
    binding.recordProgress.setMax(10000);
    binding.recordProgress.setSecondaryProgress(10000);
    // Shows the full ten seconds before any recording starts.
    binding.timerText.setText(String.valueOf(10));

    // Both sizes depend on measured views, so they run after a layout pass.
    AppUtils.runOnGlobalLayout(binding.timerText, this::sizeProgressBar);
    AppUtils.runOnGlobalLayout(binding.controlsLayout, this::sizeShutterButton);

    List<String> modes = new ArrayList<>(2);
    modes.add("Photo");
    modes.add("Video");

    Bundle arguments = getArguments();
    if (arguments != null) {
      // Missing arguments or missing flags default to true and keep the mode. For example,
      // isPhotoOnly=true with isVideoOnly=false leaves only "Photo".
      if (!arguments.getBoolean("isPhotoOnly", true)) {
        modes.remove("Photo");
      }
      if (!arguments.getBoolean("isVideoOnly", true)) {
        modes.remove("Video");
      }
      if (arguments.getBoolean("ENABLE_GALLERY", true)) {
        binding.galleryButton.setVisibility(View.VISIBLE);
      } else {
        binding.galleryButton.setVisibility(View.GONE);
      }
    }

    // With no modes left, currentMode stays null and the capture button does nothing.
    if (modes.size() > 0) {
      currentMode = modes.get(0);
      applyCaptureMode(currentMode);
    }

    modeAdapter =
        new ModeListAdapter(modes, this::onModeSelected);
    binding.modeList.setLayoutManager(
        new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
    );
    binding.modeList.setAdapter(modeAdapter);
    // Restores the last tapped mode position after the view is recreated.
    binding.modeList.scrollToPosition(selectedPosition);

    binding.modeList.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
              scheduleSnapToCenter();
            }
          }
        }
    );
    // Returning false leaves scrolling and flinging to the RecyclerView; the listener only
    // schedules a snap on finger up or cancel.
    binding.modeList.setOnTouchListener(this::onAdapterTouch);
    // The helper centres the nearest item after a fling, and snapToCenter reads the same helper to
    // learn which mode landed in the centre.
    snapHelper.attachToRecyclerView(binding.modeList);

    CameraClickListener listener = new CameraClickListener();
    binding.closeButton.setOnClickListener(listener);
    binding.switchCameraButton.setOnClickListener(listener);
    binding.galleryButton.setOnClickListener(listener);
    binding.captureButton.setOnClickListener(listener);

    // Disabled until onCameraOpened reports the camera is ready.
    binding.switchCameraButton.setEnabled(false);
    binding.captureButton.setEnabled(false);

    setupCameraListeners();

    return binding.getRoot();
  }

  /**
   * Applies the mode at once and scrolls the tapped item to the centre; the later snap then lands
   * on the same mode.
   */
  private void onModeSelected(View itemView, int position) {
    applyCaptureMode(modeAdapter.getItem(position));
    binding.modeList.smoothScrollToPosition(position);
    selectedPosition = position;
  }
  private boolean onAdapterTouch(View v, MotionEvent event) {
    if (event != null &&
        (event.getAction() == MotionEvent.ACTION_UP ||
            event.getAction() == MotionEvent.ACTION_CANCEL)) {
      scheduleSnapToCenter();
    }
    return false;
  }

  @Override
  public void pauseMedia() {
    // Any pause while recording stops the video; onVisibilityChanged does not use its argument.
    if (recording) onVisibilityChanged(true);
  }

  @Override
  public void onVisibilityChanged(boolean isHidden) {
    if (!recording) return;

    try {
      binding.cameraView.stopVideo();
      showControls();
    } catch (Exception e) {
      Logger.error(e);
    } finally {
      recording = false;
      // A video still waiting for the camera to switch modes is not started when it reopens.
      pendingMode = null;
    }
  }

  @Override
  public void onCaptureRequested() {
    // External capture requests take a photo in either mode, but never while recording.
    if (!recording) startPhotoFlow();
  }

  /**
   * Shows the whole seconds remaining, each value truncated before subtracting. At 3 400 ms
   * elapsed it shows 10 - 3 = 7; at 9 999 ms it shows 1.
   */
  private void updateCountdown(final long recordingStartMillis) {
    final long elapsed = SystemClock.elapsedRealtime() - recordingStartMillis;
    binding.timerText.setText(
        String.valueOf(
            TimeUnit.MILLISECONDS.toSeconds(10_000)
                - TimeUnit.MILLISECONDS.toSeconds(elapsed)
        )
    );
  }

  /**
   * Marks recording before the camera is ready, so a second press while the mode switch is pending
   * stops instead of starting twice. If the camera is already in video mode, recording starts now;
   * otherwise the mode switch starts here and onCameraOpened takes the video into videoFile.
   */
  private void startVideoCapture(FragmentActivity activity) {
    try {
      recording = true;
      videoFile =
          new File(
              StorageUtils.getStorageDir(activity), AppUtils.randomString() + ".mp4"
          );
      final Mode video = Mode.VIDEO;
      if (!video.equals(binding.cameraView.getMode())) {
        binding.switchCameraButton.setEnabled(false);
        binding.captureButton.setEnabled(false);
        binding.cameraView.setMode(video);
        pendingMode = video;
      } else {
        binding.cameraView.takeVideo(videoFile);
        startVideoUi();
        videoFile = null;
      }
    } catch (Exception e) {
      Logger.error(e);
    }
  }

  /**
   * Same deferral as startVideoCapture but without a file: the picture is taken now, or from
   * onCameraOpened after the switch to picture mode.
   */
  private void takePicture(FragmentActivity activity) {
    final Mode photo = Mode.PICTURE;
    if (!photo.equals(binding.cameraView.getMode())) {
      binding.switchCameraButton.setEnabled(false);
      binding.captureButton.setEnabled(false);
      binding.cameraView.setMode(photo);
      pendingMode = photo;
    } else {
      binding.cameraView.takePicture();
    }
  }

  /**
   * One listener for all four buttons, matched by view identity. It is built with 300 and drops
   * any click while isThrottled reports true.
   */
  private class CameraClickListener extends ThrottleGuard implements View.OnClickListener {

    CameraClickListener() {
      super(300);
    }

    @Override
    public void onClick(View view) {
      if (isThrottled()) {
        return;
      }
      if (view == binding.captureButton) {
        if ("Photo".equals(currentMode)) {
          startPhotoFlow();
        } else if ("Video".equals(currentMode)) {
          toggleVideoRecording();
        }
      } else if (view == binding.galleryButton) {
        FragmentActivity activity = getActivity();
        if (activity instanceof CameraActivity) {
          ((CameraActivity) activity).openGallery();
        }
      } else if (view == binding.closeButton) {
        withActivity(Activity::finish);
      } else if (view == binding.switchCameraButton) {
        try {
          // A failure when flipping the camera is logged rather than propagated out of the click.
          binding.cameraView.toggleFacing();
        } catch (Throwable t) {
          Logger.error(t);
        }
      }
    }
  }

  private void startCaptureFlow() {
    withActivity(this::startVideoCapture);
  }

  private void startPhotoFlow() {
    withActivity(this::takePicture);
  }

  /**
   * Keeps the circular progress square and a little larger than the countdown text.
   */
  private void sizeProgressBar() {
    AppUtils.applyLayoutParams(binding.recordProgress, this::sizeAsSquare);
  }

  private void sizeAsSquare(ViewGroup.LayoutParams lp) {
    // For example, text measured at 40×24 px on a density-2 screen gives 40 + 16 = 56 px for both
    // sides.
    int size =
        Math.max(binding.timerText.getWidth(), binding.timerText.getHeight()) + DimenUtils.dpToPx(binding.timerText.getContext(), 8f);
    lp.height = lp.width = size;
  }

  private void sizeShutterButton() {
    AppUtils.applyLayoutParams(binding.captureButton, this::setMarginForButton);
  }

  /**
   * Derives the bottom margin from the button's laid-out top: a top of 700 px gives 700 × 3 / 7 =
   * 300 px. The cast requires the button to sit in a ConstraintLayout.
   */
  private void setMarginForButton(ViewGroup.LayoutParams params) {
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
    layoutParams.bottomMargin = (int) (binding.captureButton.getTop() * 3 / 7f);
  }

  /**
   * Runs on the scheduler thread, so the view update must go through the main handler.
   */
  private void scheduleCountdownUpdate(long recordingStartMillis) {
    handler.post(() -> updateCountdown(recordingStartMillis));
  }

  @Override
  public void onStop() {
    super.onStop();
    // Leaving the screen stops and finalises any recording.
    if (recording) {
      onVisibilityChanged(false);
    }
  }

  @Override
  public void onDestroy() {
    // The scheduler is created once per instance and never recreated, so it is shut down only with
    // the instance: the retained fragment keeps it across a new view.
    scheduler.shutdown();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PictureTakenEvent event) {
    if (event.getPhotoUri() != null) {
      FragmentActivity activity = getActivity();
      if (activity instanceof CameraActivity) {
        ((CameraActivity) activity).handlePhotoUri(event.getPhotoUri());
      }
    } else if (event.getError() != null) {
      withActivity(Activity::finish);
    }
  }

}
