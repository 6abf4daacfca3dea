/*
 * A horizontal range slider with two draggable thumb views, inflated from a layout, over a track
 * drawn on the canvas. Touches on either thumb go through onTouch, startDrag and moveThumb.
 * updateThumbs then turns the thumb pixel positions into currentMin and currentMax, notifies the
 * listener and redraws. setRangeValues works the other way, placing the thumbs from values.
 * onSizeChanged re-runs it because pixel positions depend on the width. setAbsoluteRange has to be
 * called before values are set or the view is sized, since both conversions divide by the absolute
 * range.
 */
package com.mingle.twine.views.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.innovate.RussianSocial.R
import app.util2.Logger

class AgeRangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnTouchListener {

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /**
     * Pixel centres of the lower and higher thumb, which are each thumb's x plus thumbRadius;
     * onDraw uses them as the ends of the selected segment.
     */
    private var leftThumbEdge: Float = 0f
    private var rightThumbEdge: Float = 0f

    var absoluteMinValue: Int = 0
        private set
    var absoluteMaxValue: Int = 0
        private set

    /**
     * Values in absolute-range units; the setters only store them, and the thumbs move only on the
     * next setRangeValues or size change.
     */
    var currentMin: Float = 0f
    var currentMax: Float = 0f

    private var activeHandle: View? = null

    // use to limit movements to horizontal axis
    private var touchDownRawX = 0f
    /**
     * The thumb's x at touch down; the drag adds the finger's raw delta to it.
     */
    private var touchDownHandleX = 0f

    private val paint: Paint = Paint()

    var listener: OnRangeChangeListener? = null

    private var barThickness: Float = 0f
    private var thumbPadding: Float = 0f
    private var defaultBarColor: Int = 0
    private var selectedBarColor: Int = 0
    private var thumbBorderWidth: Float = 0f
    /**
     * Half the thumb's side length, set in init to thumbPadding plus half the border width; thumbs
     * are sized to 2 * thumbRadius.
     */
    private var thumbRadius: Float = 0f

    private var leftThumb: View?
    private var rightThumb: View?

    /**
     * Handles a [MotionEvent.ACTION_DOWN] event.
     *
     * @param event The motion event that was captured.
     * @param activeHandle view represents left/right handle
     */
    private fun startDrag(event: MotionEvent, activeHandle: View?) {
        this.activeHandle = activeHandle
        // rawX is in screen coordinates, so the delta is not shifted by the handle moving under
        // the finger, as a view-relative x would be.
        touchDownRawX = event.rawX
        touchDownHandleX = this.activeHandle?.x ?: 0f
    }

    /**
     * Handles motion events, and actually moves the handle horizontally to new position.
     *
     * @param event The motion event.
     */
    private fun moveThumb(event: MotionEvent) {
        activeHandle?.run {
            // keep the handle inside the track
            val newPos =
                when {
                    event.rawX - touchDownRawX + touchDownHandleX <= 0 -> 0f
                    // The rightmost allowed x is viewWidth - 2 * thumbRadius, so the whole thumb
                    // stays visible; for example, with width 300 and radius 20, x is capped at
                    // 260.
                    event.rawX - touchDownRawX + touchDownHandleX >= this@AgeRangeSeekBar.viewWidth - 2 * thumbRadius -> this@AgeRangeSeekBar.viewWidth - 2 * thumbRadius
                    else -> event.rawX - touchDownRawX + touchDownHandleX
                }
            x = newPos
            updateThumbs()
        }
    }

    /**
     * Updates edges and current values from the handle positions, notifies the listener and redraws.
     */
    private fun updateThumbs() {
        val currentLeft = leftThumb?.x ?: 0f
        val currentRight = rightThumb?.x ?: 0f

        // The thumbs may cross while dragging, so the smaller x always becomes the left edge,
        // keeping currentMin <= currentMax.
        leftThumbEdge = if (currentLeft <= currentRight) currentLeft else currentRight
        rightThumbEdge = if (currentLeft <= currentRight) currentRight else currentLeft

        leftThumbEdge += thumbRadius
        rightThumbEdge += thumbRadius

        val viewRange = viewWidth.toFloat() - 2f * thumbRadius

        // Maps a thumb's x over the usable width to the absolute range; for example, with width
        // 300, radius 20, range 18..80 and left x 130, the result is 130 / 260 * 62 + 18 = 49.
        currentMin = (leftThumbEdge - thumbRadius) / viewRange * (absoluteMaxValue - absoluteMinValue).toFloat() + absoluteMinValue.toFloat()
        currentMax = (rightThumbEdge - thumbRadius) / viewRange * (absoluteMaxValue - absoluteMinValue).toFloat() + absoluteMinValue.toFloat()
        listener?.onRangeChanged(this, currentMin.toInt(), currentMax.toInt())
        invalidate()
    }

    /**
     * Should update handle positions.
     *
     * @param minValue   the new min value.
     * @param maxValue   the new max value
     * @param forceFlush flag should be true if need force update thumbs position instantly
     */
    fun setRangeValues(minValue: Int, maxValue: Int, forceFlush: Boolean) {
        // When forceFlush is false, values that already match after truncation to Int leave the
        // thumbs untouched.
        if (!forceFlush && currentMin.toInt() == minValue && currentMax.toInt() == maxValue) return
        val range = (absoluteMaxValue - absoluteMinValue).toFloat()
        val paddingRange = viewWidth.toFloat() - 2f * thumbRadius
        // This is the inverse of the mapping in updateThumbs; for example, 49 in 18..80 at width
        // 300 and radius 20 gives (31 / 62) * 260 = 130.
        val poleft = (minValue - absoluteMinValue).toFloat() / range * paddingRange
        val pright = (maxValue - absoluteMinValue).toFloat() / range * paddingRange

        leftThumbEdge = poleft + thumbRadius
        rightThumbEdge = pright + thumbRadius

        leftThumb?.x = poleft
        rightThumb?.x = pright
        listener?.onRangeChanged(this, currentMin.toInt(), currentMax.toInt())
    }

    fun setAbsoluteRange(minValue: Int, maxValue: Int) {
        absoluteMinValue = minValue
        absoluteMaxValue = maxValue
    }

    init {
        attrs?.run {
            try {
                // Reads the styled attributes by index; thumbRadius is derived from two of them.
                // Without attrs, every size stays 0 and the thumbs are laid out with zero size.
                val array = context.obtainStyledAttributes(attrs, R.styleable.AgeRangeSeekBar, 0, 0)
                barThickness = array.getDimension(4, 0f)
                thumbPadding = array.getDimension(0, 0f)
                defaultBarColor = array.getColor(3, 0)
                selectedBarColor = array.getColor(2, 0)
                thumbBorderWidth = array.getDimension(1, 0f)
                thumbRadius = thumbPadding + thumbBorderWidth / 2
                array.recycle()
            } catch (ex: Exception) {
                Logger.d(ex)
            }
        }
        // Layouts skip onDraw by default, and the track is drawn here.
        setWillNotDraw(false)
        val root = LayoutInflater.from(context).inflate(R.layout.layout_age_range_seekbar, this, true)

        leftThumb = root.findViewById(R.id.range_handler_left)
        rightThumb = root.findViewById(R.id.range_handler_right)

        // Forces both thumbs to a square of side 2 * thumbRadius, matching the maths in moveThumb
        // and updateThumbs.
        leftThumb?.layoutParams?.run {
            width = (2 * thumbRadius).toInt()
            height = (2 * thumbRadius).toInt()
            leftThumb?.layoutParams = this
        }

        rightThumb?.layoutParams?.run {
            width = (2 * thumbRadius).toInt()
            height = (2 * thumbRadius).toInt()
            rightThumb?.layoutParams = this
        }

        leftThumb?.setOnTouchListener(this)
        rightThumb?.setOnTouchListener(this)
    }


    override fun onDraw(canvas: Canvas?) {
        // Nothing is drawn before onSizeChanged has supplied a size.
        if (viewWidth <= 0 || viewHeight <= 0) return

        if ((leftThumbEdge < 0) || (rightThumbEdge < 0)) return

        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        // The unselected track spans the full width, centred vertically with a height of
        // barThickness.
        paint.color = defaultBarColor
        canvas?.drawRect(
            0f,
            viewHeight / 2 - this.barThickness / 2,
            viewWidth.toFloat(),
            viewHeight / 2 + this.barThickness / 2,
            paint
        )

        // The selected segment is inset by thumbPadding from each thumb centre; it is skipped when
        // the thumbs are too close for any gap to remain.
        val left = this.leftThumbEdge + thumbPadding
        val right = this.rightThumbEdge - thumbPadding

        if (!(left < right)) return

        paint.style = Paint.Style.FILL

        paint.color = selectedBarColor
        canvas?.drawRect(
            left,
            viewHeight / 2 - this.barThickness / 2,
            right,
            viewHeight / 2 + this.barThickness / 2,
            paint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Re-places the thumbs for the new width from the current values.
        setRangeValues(currentMin.toInt(), currentMax.toInt(), true)
    }

    fun setSelectedMinValue(value: Float) {
        this.currentMin = value
    }

    fun setSelectedMaxValue(value: Float) {
        this.currentMax = value
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        event?.run {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    // save touched handle's location
                    parent?.requestDisallowInterceptTouchEvent(true)
                    startDrag(this, view)
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }

                MotionEvent.ACTION_MOVE -> moveThumb(this)

                MotionEvent.ACTION_UP -> {
                    moveThumb(this)
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY_RELEASE)
                }

                MotionEvent.ACTION_CANCEL -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    moveThumb(this)
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY_RELEASE)
                }
            }
        }
        // Every event on a thumb is consumed, so the thumb keeps receiving the whole gesture.
        return true
    }

    interface OnRangeChangeListener {
        fun onRangeChanged(slider: AgeRangeSeekBar, minValue: Int, maxValue: Int)
    }
}
