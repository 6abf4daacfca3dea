/*
 * Lets the user pick a photo or video from the device and returns its file path to the caller as
 * an activity result. Callers build the launch intent with createIntent, and showPhotoPreview
 * reads back its photo, video and auto-delete flags. setupContent starts the media permission
 * check, and once access is granted a PhotoFragment is laid over the content view. Tapping an item
 * resolves its file path on an IO thread and opens MediaPreviewActivity through the launcher
 * registered in onCreate. When the preview returns OK with a path, handlePreviewResult finishes
 * this activity through finishWithPhoto or finishWithVideo; refused permissions lead to a settings
 * dialog or to finishing.
 */
package com.mingle.twine.activities.mymedia

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import app.contract.IntentResultContract
import app.gallery2.MediaGridAdapter
import app.util.AppUtils
import app.util.DialogUtils
import app.util.PermissionUtils
import app.util2.UriUtils
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.gallery.ui.MediaPreviewActivity
import com.mingle.twine.gallery.ui.PhotoFragment
import io.reactivex.Single
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import schedulers.IoScheduler
import schedulers.MainScheduler

class GalleryActivity : TwineBaseActivity() {
    /**
     * Registered in onCreate and used only by item taps in the photo fragment; its results go to
     * handlePreviewResult.
     */
    private lateinit var mediaPreviewResultLauncher: ActivityResultLauncher<Intent>
    private fun checkMediaPermissions() {
        // On API 33 and above, images and videos are separate permissions and are requested one at
        // a time. Each grant re-enters this method, so the next missing one is asked for, and the
        // preview opens only once both are held. For example, images granted and video refused
        // leads to a second request, and a refusal there opens the rationale dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                PermissionUtils.requestPermission(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    0,
                    object : PermissionUtils.PermissionCallback {
                        override fun onPermissionGranted() {
                            checkMediaPermissions()
                        }

                        // A refusal shows the dialog instead of finishing, so the user can still
                        // go to settings or cancel.
                        override fun onPermissionDenied() {
                           showRationaleDialog()
                        }
                    }
                )
            } else if (
                androidx.core.content.ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                PermissionUtils.requestPermission(
                    this,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    0,
                    object : PermissionUtils.PermissionCallback {
                        override fun onPermissionGranted() {
                           checkMediaPermissions()
                        }

                        override fun onPermissionDenied() {
                            showRationaleDialog()
                        }
                    }
                )
            } else {
                showPhotoPreview()
            }
        } else {
            // Below API 33 a single storage permission is needed: read on Q and above, write on
            // older versions. Its answer arrives in onRequestPermissionsResult under request code
            // 0.
            val permission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE
            if (PermissionUtils.hasPermissions(this, permission)) {
                showPhotoPreview()
            } else {
                PermissionUtils.requestPermissions(
                    this,
                    arrayOf(permission),
                    0
                )
            }
        }
    }

    private fun showPhotoPreview() {
        val intent = intent
        // When extras or keys are absent, photos and videos stay enabled and auto-delete stays
        // off. These keys must match those written by IntentFactory.
        val enablePhoto = intent.extras?.getBoolean("KEY_ENABLE_PHOTO", true) ?: true
        val enableVideo = intent.extras?.getBoolean("KEY_ENABLE_VIDEO", true) ?: true
        val enableAutoDelete = intent.extras?.getBoolean("ENABLE_AUTO_DELETE", false) ?: false
        val fm = supportFragmentManager
        // The fragment is added only when none is found under its tag, so repeated calls do not
        // stack copies; the action listener is attached to the found or newly created fragment.
        val fragment = fm.findFragmentByTag(PhotoFragment::class.java.simpleName)
        val photoFragment = if (fragment is PhotoFragment) fragment else PhotoFragment.newInstance(false, false, enablePhoto, enableVideo)
        if (fragment !is PhotoFragment) {
            fm
                .beginTransaction()
                .add(android.R.id.content, photoFragment, PhotoFragment::class.java.simpleName)
                .commit()
        }
            // The listener is attached on every call, including to a fragment that was found
            // rather than created.
            photoFragment.setActionListener(object : PhotoFragment.PhotoActionListener {
                override fun onItemEvent(event: MediaGridAdapter.SelectedItem) {
                    val item = event.item
                    // Items without a content URI are ignored.
                    if (item != null && item.contentUri != null) {
                        // Resolve the file path off the main thread, then open the preview
                        Single.fromCallable {
                            // The subscription is bound to ON_DESTROY through AutoDispose, so the
                            // launcher is not called after the activity is destroyed. A failure
                            // only prints a stack trace, and no preview opens.
                            val intentP = Intent(this@GalleryActivity, MediaPreviewActivity::class.java)
                            // Only the path matching the item's type is filled and the other extra
                            // is null; an item that is neither an image nor a video gets two null
                            // paths.
                            intentP.putExtra("photo_path", if (item.isImage) UriUtils.getRealPath(this@GalleryActivity, item.contentUri) else null)
                            intentP.putExtra("video_path", if (item.isVideo) UriUtils.getRealPath(this@GalleryActivity, item.contentUri) else null)
                            intentP.putExtra("enable_auto_delete", enableAutoDelete)
                            intentP
                        }
                            .subscribeOn(
                                IoScheduler.io()
                            )
                            .observeOn(MainScheduler.mainThread())
                            .`as`(
                                AutoDispose
                                    .autoDisposable(
                                        AndroidLifecycleScopeProvider
                                            .from(
                                                this@GalleryActivity.lifecycle,
                                                Lifecycle.Event.ON_DESTROY
                                            )
                                    )
                            )
                            .subscribe(
                                { intent: Intent? -> mediaPreviewResultLauncher.launch(intent) }
                            ) { obj: Throwable -> obj.printStackTrace() }
                    }
                }

                // Dismissing the fragment does nothing here, so the activity stays open.
                override fun onDismiss() {}
            })
    }

    /**
     * Finish with [RESULT_OK] and the photo file [path].
     *
     * @param fileName Return file name
     * @param path     Return file path
     */
    fun finishWithPhoto(fileName: String, path: String?, enableAutoDelete: Boolean) {
        // Auto-delete goes out under "auto_delete", the same key handlePreviewResult reads from
        // the preview's result.
        val intent = Intent()
        intent.putExtra("photo_path", path)
        intent.putExtra("file_name", fileName)
        intent.putExtra("auto_delete", enableAutoDelete)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Finish with [RESULT_OK] and the video file [path].
     *
     * @param fileName Return file name
     * @param path     Return file path
     */
    fun finishWithVideo(fileName: String, path: String?, enableAutoDelete: Boolean) {
        val intent = Intent()
        intent.putExtra("video_path", path)
        intent.putExtra("file_name", fileName)
        intent.putExtra("auto_delete", enableAutoDelete)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        resumed = true
        // Everything after layout setup starts here; showPhotoPreview runs at once if access is
        // already held.
        checkMediaPermissions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = window
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Activity result launchers must be registered before the activity is started; doing it in
        // onCreate meets that on each creation, recreation included.
        mediaPreviewResultLauncher =
            registerForActivityResult(IntentResultContract()) { result: ActivityResult ->
                handlePreviewResult(this, result)
            }
        super.onCreate(savedInstanceState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Code 0 is the request code this activity uses for its own permission requests; other
        // codes go to the superclass.
        if (requestCode == 0) {
            if (PermissionUtils.allGranted(grantResults)) {
                showPhotoPreview()
            } else if (grantResults.isNotEmpty()) {
                finish()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun showRationaleDialog() {
        // The dialog has an empty title. Its first action opens the app settings and its second
        // finishes the activity.
        DialogUtils.showChoiceDialog(
            currentActivity,
            "",
            getString(R.string.tw_recommend_user_allow_permissions),
            { v: View? -> openAppSettings(this, v) },
            { v: View? -> cancelRationale(this, v) },
        )
    }

    companion object {
        private val factory = IntentFactory()

        /**
         * Build [android.content.Intent] to start this activity. The arguments
         * are stored in the built `Intent` in order for you to take them out.
         *
         * @param enablePhoto when the value is `true`, photos are
         *                    enable. Default is `true`.
         * @param enableVideo when the value is `true`, video are
         *                    enable. Default is `true`.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            enablePhoto: Boolean,
            enableVideo: Boolean,
            enableAutoDelete: Boolean
        ): Intent {
           return factory.createIntent(
                context,
                enablePhoto,
                enableVideo,
                enableAutoDelete
            )
        }

        private fun cancelRationale(activity: GalleryActivity, v: View?) {
            // No result is set, so the caller receives RESULT_CANCELED.
            activity.finish()
        }

        private fun openAppSettings(activity: GalleryActivity, v: View?) {
            AppUtils.openAppSettings(activity.currentActivity)
        }

        /**
         * Results other than OK, or OK with no data, leave the gallery open. An image path wins
         * over a video path: a result with both non-empty finishes as a photo with a random ".jpg"
         * name, and a result with neither leaves the activity open.
         */
        private fun handlePreviewResult(activity: GalleryActivity, result: ActivityResult) {
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                val videoFilePath = data.getStringExtra("video_path")
                val imageFilePath = data.getStringExtra("photo_path")
                val enableAutoDelete = data.getBooleanExtra("auto_delete", false)
                if (!TextUtils.isEmpty(imageFilePath)) {
                    activity.finishWithPhoto(AppUtils.randomString() + ".jpg", imageFilePath, enableAutoDelete)
                } else if (!TextUtils.isEmpty(videoFilePath)) {
                    activity.finishWithVideo(AppUtils.randomString() + ".mp4", videoFilePath, enableAutoDelete)
                }
            }
        }
    }

    private class IntentFactory {
        fun createIntent(
            context: Context,
            enablePhoto: Boolean,
            enableVideo: Boolean,
            enableAutoDelete: Boolean
        ): Intent {
            // These keys and their defaults are read back in showPhotoPreview, so renaming one
            // side alone would fall back to the defaults.
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra("KEY_ENABLE_PHOTO", enablePhoto)
            intent.putExtra("KEY_ENABLE_VIDEO", enableVideo)
            intent.putExtra("ENABLE_AUTO_DELETE", enableAutoDelete)
            return intent
        }
    }
}
