/*
 * Lets an outside handler claim a touch before the list sees it: when the handler reports the
 * event consumed, the list skips its own scrolling and reports the event unhandled.
 */
package com.mingle.twine.gallery.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class DispatchTouchRecyclerView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

  var outsideTouchHander: OutsideTouchHandler? = null

  override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
    return super.onInterceptTouchEvent(e)
  }

  override fun onTouchEvent(e: MotionEvent?): Boolean {
    // No handler set counts as not consumed.
    val consumeTouch: Boolean = outsideTouchHander?.consumeTouch(e) ?: false
    if (consumeTouch) {
      return false
    }
    return super.onTouchEvent(e)
  }

  interface OutsideTouchHandler {
    fun consumeTouch(e: MotionEvent?): Boolean
  }
}
