/*
 * Shows a preview of a local video or photo file named in the launch intent, then returns the
 * chosen file to the caller. Each path becomes a file URI that is handed to a preview fragment.
 * That fragment is added once, tagged with its class name, and reused with the new URI if it is
 * already present. The fragments are expected to call finishWithPhoto or finishWithVideo, which
 * set the result and close the screen.
 */
package com.mingle.twine.gallery.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.TwineBaseActivity
import databinding.ActivityPreviewMediaBinding
import app.media.PhotoPreviewFragment
import app.media.VideoReviewFragment
import java.io.File

/**
 * MediaPreviewActivity shows a photo or video preview fragment depending on the intent extras.
 *
 * If a video path is passed in, VideoReviewFragment is displayed.
 * Otherwise if a photo path is passed in, PhotoPreviewFragment is displayed.
 */
class MediaPreviewActivity : TwineBaseActivity() {

  private lateinit var binding: ActivityPreviewMediaBinding

  override fun setupContent(savedInstanceState: Bundle?) {
    binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_media)
    loadMediaFromIntent()
  }

  private fun loadMediaFromIntent() {

    val videoPath = intent?.getStringExtra("video_path")
    val photoPath = intent?.getStringExtra("photo_path")
    // Auto-delete defaults to true when the extra is absent or there is no intent.
    val enableAutoDelete = intent?.getBooleanExtra("enable_auto_delete", true) ?: true

    // A video path wins when both are given; with neither, no fragment is shown.
    when {
      videoPath != null -> {
        val uri = Uri.fromFile(File(videoPath))
        showVideoFragment(uri, enableAutoDelete)
      }
      photoPath != null -> {
        val uri = Uri.fromFile(File(photoPath))
        showPhotoFragment(uri, enableAutoDelete)
      }
    }
  }

  private fun showPhotoFragment(uri: Uri, enableAutoDelete: Boolean) {
    val supportFragmentManager = supportFragmentManager
    val fragmentTag = PhotoPreviewFragment::class.java.simpleName

    val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
    val transaction = supportFragmentManager.beginTransaction()
    if (fragment == null) {
      // The photo fragment sits in the layout's container view, while the video fragment covers
      // android.R.id.content.
      transaction.add(
        R.id.container, PhotoPreviewFragment
          .newInstance(uri, enableAutoDelete), fragmentTag
      )
      transaction.commit()
      return
    }
    // On reuse only the URI is updated and enableAutoDelete is not passed again; a tag held by
    // another type leaves the screen as it was.
    if (fragment is PhotoPreviewFragment) {
      fragment.setPhotoUri(uri)
      transaction.show(fragment)
      transaction.commit()
    }
  }

  private fun showVideoFragment(uri: Uri, enableAutoDelete: Boolean) {
    val supportFragmentManager = supportFragmentManager
    val fragmentTag = VideoReviewFragment::class.java.simpleName

    val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
    val transaction = supportFragmentManager.beginTransaction()
    if (fragment == null) {
      transaction.add(
        android.R.id.content, VideoReviewFragment
          .newInstance(uri, enableAutoDelete), fragmentTag
      )
      transaction.commit()
      return
    }
    if (fragment is VideoReviewFragment) {
      fragment.setVideoUri(uri)
      transaction.show(fragment)
      transaction.commit()
    }
  }

  /**
   * Returns RESULT_OK with photo_path, file_name and auto_delete extras; video results use the
   * same keys but with video_path.
   */
  fun finishWithPhoto(
    fileName: String,
    photoFilePath: String,
    enableAutoDelete: Boolean
  ) {
    val result = Intent()
    result.putExtra("photo_path", photoFilePath)
    result.putExtra("file_name", fileName)
    result.putExtra("auto_delete", enableAutoDelete)
    setResult(Activity.RESULT_OK, result)
    finish()
  }

  fun finishWithVideo(
    fileName: String,
    videoFilePath: String,
    autoDeleteEnabled: Boolean
  ) {
    val result = Intent()
    result.putExtra("video_path", videoFilePath)
    result.putExtra("file_name", fileName)
    result.putExtra("auto_delete", autoDeleteEnabled)
    setResult(Activity.RESULT_OK, result)
    finish()
  }

  companion object
}
