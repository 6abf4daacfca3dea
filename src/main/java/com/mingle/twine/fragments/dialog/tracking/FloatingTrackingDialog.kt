package com.mingle.twine.fragments.dialog.tracking

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import app.util2.Logger
import tracking.TrackingManager

/**
 * Started service that shows a tracking overlay window above other apps; it is never bound.
 */
class FloatingTrackingDialog : Service() {

  override fun onBind(intent: Intent): IBinder? {
    return null
  }

  /**
   * An overlay view used to display tracking information.
   * This dialog should be remove when tracking view is clicked. It should
   * then disappear from the screen
   */
  private var overlayView: View? = null
  private var windowManager: WindowManager? = null
  private var trackingText: TextView? = null
  private var hideTimer: CountDownTimer? = null

  private fun requestOverlayPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
      val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:" + packageName))
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      startActivity(intent)
    }
  }

  /**
   * Safe to call when nothing is shown; the timer is only cancelled when an overlay view existed.
   */
  private fun removeOverlay() {
    overlayView?.let {
      try {
        // A removeView failure is only logged, and in that case the view and text references are
        // kept.
        windowManager!!.removeView(overlayView)
        overlayView = null
        trackingText = null
      } catch (e: Throwable) {
        Logger.d(e)
      }
      if (hideTimer != null) {
        hideTimer!!.cancel()
      }
    }
  }

  override fun onDestroy() {
    removeOverlay()
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

    val application = TwineApplication.getInstance()
    if (application != null) {

      // Ask for the overlay permission if it is not granted yet
      requestOverlayPermission()

      // Uses the application's window manager so the overlay does not depend on this service's
      // context.
      windowManager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      val inflater = LayoutInflater.from(application)

      // Drops any overlay from an earlier start so repeated start commands never stack windows.
      removeOverlay()

      // Offset the overlay by the action bar height
      var headerHeight = 0

      val tv = TypedValue()
      if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
        headerHeight = TypedValue.complexToDimensionPixelSize(tv.data,
          resources.displayMetrics)
      }

      // TYPE_PHONE is not allowed for overlays from API 26 on, so newer devices need
      // TYPE_APPLICATION_OVERLAY.
      val overlayType: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
      } else {
        WindowManager.LayoutParams.TYPE_PHONE
      }

      /*
       * Define the parameters for an overlay view which is used to provide additional features
       * in displaying information/interactive.
       */
      val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        overlayType,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
      )

      // Place the overlay at the top, below the action bar
      params.gravity = Gravity.TOP or Gravity.CENTER
      params.x = 0
      // If actionBarSize does not resolve in this theme, the offset stays 0 and the overlay sits
      // at the very top.
      params.y = headerHeight

      overlayView = inflater
        .inflate(R.layout.dialog_tracking, null)

      // Without the overlay permission addView throws; the error is logged and setup of the
      // inflated view still goes on.
      try {
        windowManager?.addView(overlayView, params)
      } catch (e: Exception) {
        Logger.d(e)
      }

      // Find content view
      trackingText = overlayView!!.findViewById(R.id.tvTrackingContent)
      if (trackingText != null) {
        trackingText!!.text = TrackingManager.getTrackingContent()
      }
      /* Ensure size of the text */
      if (trackingText != null) {
        trackingText!!.textSize = 15f
      }

      // Handle on click event to hide overlay view
      if (trackingText != null) {
        trackingText!!.setOnClickListener {
          TrackingManager.dismissTracking()
          // Stopping the service runs onDestroy, which removes the overlay.
          stopSelf()
        }
      }
    }

    // The overlay is not restored if the process is killed.
    return Service.START_NOT_STICKY
  }
}
