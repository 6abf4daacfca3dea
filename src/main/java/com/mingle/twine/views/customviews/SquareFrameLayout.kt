/*
 * Makes a FrameLayout always measure itself as a square, using the smaller of the offered width
 * and height. If only one of them is nonzero, that one is used. If both are zero, the children are
 * measured first and the smaller measured side is used.
 */
package com.mingle.twine.views.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class SquareFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @SuppressLint("WrongConstant")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val scaledWidth = MeasureSpec.getSize(widthMeasureSpec)
        val scaledHeight = MeasureSpec.getSize(heightMeasureSpec)
        val side: Int
        val spec: Int
        // Both sizes are zero, so there is no constraint to square against; the layout measures
        // normally and then crops to the smaller result.
        if (scaledWidth == 0 && scaledHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            side = measuredWidth.coerceAtMost(measuredHeight)
            setMeasuredDimension(side, side)
            return
        }
        side = when {
            // A zero size on one side is ignored, so the other side sets the square; otherwise 400
            // by 300 gives 300.
            scaledWidth == 0 || scaledHeight == 0 -> scaledWidth.coerceAtLeast(scaledHeight)
            else -> scaledWidth.coerceAtMost(scaledHeight)
        }
        // Children are measured against an EXACTLY spec of the chosen side on both axes.
        spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY)
        super.onMeasure(spec, spec)
    }
}
