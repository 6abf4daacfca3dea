package com.mingle.twine.gallery.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.innovate.RussianSocial.R
import ui.UiUtils
import app.util.DimenUtils

/**
 * Layout that can be dragged to minimize/maximize it.
 */
class DragablePhotoLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : RelativeLayout(
  context, attrs, defStyle
) {

  private var dragHandle: View? = null
  private var albumNameLayout: View? = null

  private var statusBarHeight = 0
  /**
   * Raw Y of the touch start, used to measure the drag distance on release.
   */
  private var startY: Float = 0f
  private var touchSlop: Int = 0 // distance a touch can wander before we think the user is scrolling in pixels
  private var dragThreshold: Int = 0
  private var collapsedHeight: Int = 0
  var parentHeight = 0
  var minHeight: Float = 0f
  var listner: OnMinimizeListener? = null
  var isMinize = true

  interface OnMinimizeListener {
    fun onMinimizeChanged(isMinimized: Boolean)
  }

  /**
   * True only when the raw touch Y lies strictly below the view's top edge and at or above its
   * bottom edge. A null view gives top 0 and height 0, so this is always false.
   */
  private fun isTouchInsideView(view: View?, ev: MotionEvent?): Boolean {
    val windowLocation = IntArray(2)
    view?.getLocationOnScreen(windowLocation)
    val smallestVisibleX =
      windowLocation[1] + ((view?.measuredHeight) ?: 0)
    val largestVisibleX = windowLocation[1]
    // A null event gives -1, which always falls outside the range.
    val tapY = ev?.rawY?.toInt() ?: -1
    return if (tapY <= largestVisibleX || tapY > smallestVisibleX) {
      false
    } else {
      true
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    dragHandle = findViewById(R.id.handler)
    albumNameLayout = findViewById(R.id.layout_album_name)
    minHeight = UiUtils.dpToPx(context, 0).toFloat()
    touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    statusBarHeight = DimenUtils.statusBarHeight(context)
    dragThreshold = DimenUtils.dpToPx(context, 10)
    collapsedHeight = DimenUtils.dpToPx(context, 56)
    val height = context?.resources?.displayMetrics?.heightPixels ?: 0

    // Screen height minus status bar, so top margins are measured from just below the status bar.
    parentHeight = (height - statusBarHeight)
  }

  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    // Touches on the drag handle are always taken by this layout's onTouchEvent.
    return if (isTouchInsideView(dragHandle, ev)) {
      true
    } else if (!isMinize) {
      if (!isTouchInsideView(albumNameLayout, ev)) {
        dispatchDragEvent(ev = ev, fromTouch = false)
      }
      return false
    } else {
      super.onInterceptTouchEvent(ev)
    }
  }

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    when (event?.action) {
      MotionEvent.ACTION_DOWN -> recordTouchStart(event, true) // save starting Y
      MotionEvent.ACTION_MOVE -> {
        moveWithTouch(event, true)
      }
      MotionEvent.ACTION_UP -> {
        settleOnRelease(event, true)
      }
      MotionEvent.ACTION_CANCEL -> {
        settleOnRelease(event, true)
      }
    }
    return true
  }

  fun collapseLayout() {
    isMinize = true

    // Margin parentHeight - minHeight puts the layout's top at the bottom edge.
    animateMarginTo(parentHeight - minHeight)
  }

  fun setMargin(margin: Float) {
    val layoutParams = layoutParams
    if (layoutParams is MarginLayoutParams) {
      layoutParams.topMargin = margin.toInt()
      setLayoutParams(layoutParams)
    }

    val layoutParams1 = albumNameLayout?.layoutParams
    var labelLayoutParams: MarginLayoutParams? = null
    if (layoutParams1 is MarginLayoutParams) {
      labelLayoutParams = layoutParams1
    }

    if (labelLayoutParams != null) {
      // The album bar shrinks as the layout opens. With collapsedHeight 56dp, a margin of 0 gives
      // the full height, half the range gives half of it, and the full range gives 0.
      labelLayoutParams.height =
        (collapsedHeight * (1 - margin / (parentHeight - minHeight))).toInt()
      albumNameLayout?.layoutParams = labelLayoutParams
    }
  }

  fun animateMarginTo(targetMargin: Float) {
    val layoutParams = layoutParams
    val marginLayoutParams = if (layoutParams is MarginLayoutParams) {
      layoutParams
    } else {
      null
    }

    if (marginLayoutParams != null) {
      val startMargin = marginLayoutParams.topMargin.toFloat()
      // Each call starts a new animator from the current margin, and earlier animators are not
      // cancelled.
      val marginAnim = ValueAnimator.ofFloat(startMargin, targetMargin)
      marginAnim?.duration = 300
      marginAnim?.addUpdateListener {
        val fraction = marginAnim.animatedFraction
        val value = startMargin + (targetMargin - startMargin) * fraction
        setMargin(value)
      }
      marginAnim?.start()
    }
  }

  private fun moveWithTouch(ev: MotionEvent?, fromTouch: Boolean) {
    if (fromTouch) {
      // Only direct touches move the layout; forwarded events only set the start point and settle.
      setMargin(computeClampedOffset(ev!!))
    }
  }

  /**
   * Uses the release position and the distance dragged since the touch start to decide
   * whether the layout should be maximized or minimized.
   */
  private fun settleOnRelease(ev: MotionEvent?, fromTouch: Boolean) {
    val currentY = computeClampedOffset(ev!!)
    val deltaY = ev.rawY - startY // this is the amount that the Y has changed since starting

    if (isMinize) {
      // maximize only when dragged up past the threshold
      if (currentY <= (parentHeight - minHeight - dragThreshold)) {
        isMinize = false
        animateMarginTo(0f)
        // The listener gets true when the layout becomes maximized, which is the opposite of its
        // parameter name.
        listner?.onMinimizeChanged(true)
      } else {
        // not dragged far enough, stay minimized
        animateMarginTo(parentHeight - minHeight)
        listner?.onMinimizeChanged(false)
      }
    } else {
      // only a bigger drag down minimizes the layout,
      // otherwise it goes back to maximized
      // avoid accidental drags with threshold
      if (currentY >= dragThreshold && deltaY > dragThreshold) {
        isMinize = true
        animateMarginTo(parentHeight - minHeight)
        listner?.onMinimizeChanged(false)
      } else {
        animateMarginTo(0f)
        listner?.onMinimizeChanged(true)
      }
    }
  }

  /**
   * Records the start touch of the click -- most likely is being used to drag layout
   */
  private fun recordTouchStart(ev: MotionEvent, fromTouch: Boolean) {
    startY = ev.rawY
  }

  fun dispatchDragEvent(ev: MotionEvent?, fromTouch: Boolean): Boolean {
    when (ev?.action) {
      MotionEvent.ACTION_DOWN -> recordTouchStart(ev, false) // save starting Y
      MotionEvent.ACTION_MOVE -> {
        moveWithTouch(ev, false)
      }
      MotionEvent.ACTION_UP -> {
        settleOnRelease(ev, false)
      }
      MotionEvent.ACTION_CANCEL -> {
        settleOnRelease(ev, false)
      }
    }

    return true
  }

  fun computeClampedOffset(ev: MotionEvent): Float {
    // Raw screen Y is shifted by the status bar height, then clamped to the range 0 to
    // parentHeight - minHeight.
    var currentY = ev.rawY - statusBarHeight
    // clamp between 0 and parentHeight - minHeight
    if (currentY >= (parentHeight - minHeight)) { // reached bounds
      currentY = (parentHeight - minHeight)
    } else { // reached bounds
      if (currentY <= 0f) {
        currentY = 0f
      }
    }
    return currentY
  }
}
