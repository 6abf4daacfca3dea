/*
 * Hosts a camera fragment chosen from the starting intent and swaps in a photo preview or video
 * review once a capture arrives. It finishes with an OK result that carries the file's path, name
 * and auto-delete flag. The auto-delete choice comes in on the intent and is passed to each review
 * fragment and to the gallery. Its public methods move the flow along: a captured URI opens its
 * review screen on the back stack, and a confirmed file ends the activity with the result.
 */
package com.mingle.twine.activities.mymedia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.media.BaseMediaFragment;
import app.media.CameraFragment;
import app.media.CameraFragment2;
import app.media.PhotoPreviewFragment;
import app.media.VideoReviewFragment;

/**
 * The camera screen: takes a photo or a short video, shows it for review and returns it as
 * GalleryActivity does ("photo_path" or "video_path", "file_name", "auto_delete"); the gallery
 * button opens GalleryActivity, whose pick is returned the same way.
 */
public class CameraActivity extends PermissionAwareActivity {
    /**
     * Intent key of the auto-delete flag; enableAutoDelete reads it back as false when the extra
     * is absent.
     */
    private static final String ENABLE_AUTO_DELETE = "ENABLE_AUTO_DELETE";

    /**
     * The flag given here is the one forwarded to the review screens, the gallery and the final
     * result.
     */
    public static Intent createIntent(Context context, boolean enableAutoDelete) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(ENABLE_AUTO_DELETE, enableAutoDelete);
        // Missing permissions are asked for, not answered with a dialog to the settings.
        intent.putExtra("cwac_cam2_fail_if_no_permission", false);
        return intent;
    }

    private boolean enableAutoDelete() {
        return getIntent().getBooleanExtra(ENABLE_AUTO_DELETE, false);
    }

    @Override
    protected BaseMediaFragment createFragment() {
        // type 3: the verification selfie, copying the sample pose (PhotoVerifyFragment)
        if (getIntent().getIntExtra("CAMERA_TYPE", 0) == 3) {
            return CameraFragment.newInstance(getIntent().getStringExtra("SAMPLE_PHOTO"));
        }
        // Every other CAMERA_TYPE, including a missing extra read as 0, falls through to
        // CameraFragment2.
        return CameraFragment2.newInstance(true, true, true, false);
    }

    @Override
    protected String[] getRequiredPermissions() {
        // Both are requested together, since the same screen takes videos as well as photos.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean usesActionBarOverlay() {
        return false;
    }

    public void handlePhotoUri(Uri uri) {
        // Replacing the camera and adding the transaction to the back stack lets back return to
        // the camera for another try.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, PhotoPreviewFragment.newInstance(uri, enableAutoDelete()))
                .addToBackStack(null)
                .commit();
    }

    public void handleVideoUri(Uri uri) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, VideoReviewFragment.newInstance(uri, enableAutoDelete()))
                .addToBackStack(null)
                .commit();
    }

    public void openGallery() {
        // FORWARD_RESULT passes this activity's caller on to the gallery, so the gallery's pick
        // reaches the original caller. Finishing right away takes the camera out of the stack. The
        // flag only works because the gallery is started with startActivity and not for a result.
        startActivity(GalleryActivity.createIntent(this, true, true, enableAutoDelete())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }

    public void returnPhotoResult(String fileName, String path, boolean autoDelete) {
        finishWith("photo_path", fileName, path, autoDelete);
    }

    public void onVideoRecorded(String fileName, String path, boolean autoDelete) {
        finishWith("video_path", fileName, path, autoDelete);
    }

    /**
     * Photo and video results share these extras and differ only in the path key, so callers tell
     * them apart by which key is present.
     */
    private void finishWith(String pathKey, String fileName, String path, boolean autoDelete) {
        Intent intent = new Intent();
        intent.putExtra(pathKey, path);
        intent.putExtra("file_name", fileName);
        intent.putExtra("auto_delete", autoDelete);
        setResult(RESULT_OK, intent);
        finish();
    }
}
