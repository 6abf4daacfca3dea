/*
 * A discrete distance slider whose dots, one per value given to setData, are spaced evenly across
 * the width inside a margin of thumbRadius on each side. A child thumb view follows the finger
 * while dragging. On release or cancel it snaps to the nearer dot and reports that dot's value to
 * the listener. selectedIndex is shared by touch handling, drawing and setSelectedPosition, and
 * drives the dot and track colours. Positions depend on viewWidth from onSizeChanged, and
 * setSelectedPosition accepts an index only once setData has supplied enough values.
 */
package com.mingle.twine.views.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.innovate.RussianSocial.R;

import java.util.ArrayList;
import java.util.List;

public class DistanceSeekbarView extends RelativeLayout {

    public interface OnValueChangeListener {
        void onValueSelected(int value);
    }

    private View thumbView;

    private int trackHeight = 0;
    private int dotRadius = 0;
    private int thumbRadius;

    /**
     * List order is left-to-right dot order, and dots are spaced evenly whatever the numeric gaps
     * between values.
     */
    private final List<Integer> values = new ArrayList<>();
    /**
     * -1 means no dot is selected, which colours every dot and track segment inactive.
     */
    private int selectedIndex = -1;
    private float touchX = -1;

    private OnValueChangeListener valueListener;

    private final Paint paint = new Paint();
    private int strokeWidth;
    private int activeColor;
    private int inactiveColor;
    private int disabledColor;
    private int viewWidth;
    private int viewHeight;

    public DistanceSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DistanceSeekbarView, 0, 0);
            // These indices are positions in the DistanceSeekbarView styleable array, so
            // reordering its attributes changes what each line reads.
            trackHeight = ta.getDimensionPixelSize(6, 0);
            dotRadius = ta.getDimensionPixelOffset(0, 0);
            disabledColor = ta.getColor(5, 0);
            inactiveColor = ta.getColor(4, 0);
            activeColor = ta.getColor(3, 0);
            strokeWidth = ta.getDimensionPixelSize(1, 0);
            ta.recycle();
        }
        // The thumb covers the dot plus half its outline stroke; for example dotRadius 10 and
        // stroke 4 give 12, so the thumb is 24 px square.
        thumbRadius = dotRadius + strokeWidth / 2;

        // Inflating with a null parent drops the layout root's own params, so the size is set by
        // the params below.
        thumbView = LayoutInflater.from(context).inflate(R.layout.view_distance_select_circle, null);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(thumbRadius * 2, thumbRadius * 2);
        // Centring vertically matches the dots, which onDraw places at viewHeight / 2.
        layoutParams.addRule(CENTER_VERTICAL);
        this.addView(thumbView, layoutParams);
    }

    /**
     * Clamps the finger x so the thumb never leaves the view, then converts the centre to a left
     * edge; with width 300 and radius 12, x 5 becomes left 0 and x 295 becomes left 276.
     */
    private void moveThumb(float x, float y) {
        touchX = x;
        if (x <= thumbRadius) {
            touchX = thumbRadius;
        } else if (x >= viewWidth - thumbRadius) {
            touchX = viewWidth - thumbRadius;
        }
        thumbView.setX(touchX - thumbRadius);
    }

    // move circle to postion with animator if param animate is true
    private void moveThumbTo(int position, boolean animate) {
        // A negative index (no selection) leaves the thumb where it is.
        if (position >= 0) {
            int posX = getPositionForIndex(position) - thumbRadius;
            if (animate) {
                thumbView.animate().x(posX).setDuration(200).start();
            } else {
                thumbView.setX(posX);
            }
        }
    }

    /**
     * Uses the same clamp as moveThumb, then finds the segment holding x and picks its nearer end,
     * with ties going to the lower index. With dots at 12 and 104 the midpoint is 58, so x 58
     * selects i and x 59 selects i + 1. With fewer than two values the loop never runs and
     * selectedIndex keeps its old value.
     */
    private void updateSelection(float x, float y, boolean actionUp) {
        if (x <= thumbRadius) {
            x = thumbRadius;
        } else if (x >= viewWidth - thumbRadius) {
            x = viewWidth - thumbRadius;
        }

        for (int i = 0; i < values.size() - 1; i++) {
            int startPosX = getPositionForIndex(i);
            int endPosX = getPositionForIndex(i + 1);

            if (x >= startPosX && x <= endPosX) {
                selectedIndex = (x > (startPosX + endPosX) / 2) ? i + 1 : i;
                break;
            }
        }

        if (actionUp) {
            // if touch on up, move to child view position of selected index
            moveThumbTo(selectedIndex, true);
            if (valueListener != null) {
                int distance = getSelectedData();
                // Nothing is reported when no dot is selected (-1), and values of zero or less are
                // never reported either.
                if (distance > 0) {
                    valueListener.onValueSelected(distance);
                }
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Until a move or release recomputes it, no dot is selected while the thumb
                // follows the finger.
                selectedIndex = -1;
                moveThumb(event.getX(), event.getY());
                ViewParent parent = getParent();
                if (parent != null) {
                    // This stops an enclosing scrolling parent from taking over the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchX = -1;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // Cancel is handled like release, so an interrupted drag still snaps and notifies
                // the listener.
                updateSelection(event.getX(), event.getY(), true);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                selectedIndex = -1;
                moveThumb(event.getX(), event.getY());
                updateSelection(event.getX(), event.getY(), false);
                // A redraw is needed because dot and track colours depend on the selectedIndex
                // just recomputed.
                invalidate();
                break;
            }
        }
        return true;
    }

    /**
     * When disabling, this re-snaps the thumb to the current dot before hiding it, and onDraw
     * switches to disabledColor. setSelectedPosition redraws only when the index is valid.
     */
    public void setSeekbarEnabled(boolean enabled) {
        setEnabled(enabled);
        if (enabled) {
            invalidate();
        } else {
            // if disable, move to last position
            setSelectedPosition(selectedIndex);
        }
        if (thumbView != null) {
            thumbView.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    // return position of dot at index
    private int getPositionForIndex(int index) {
        // With fewer than two values the single dot sits at the left edge. With width 300,
        // thumbRadius 12 and 4 values, index 1 is 12 + 276 * 1 / 3 = 104, using integer division.
        if (values.size() < 2) {
            return thumbRadius;
        }
        return thumbRadius + (viewWidth - thumbRadius * 2) * index / (values.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first layout or with fewer than two values.
        if (viewWidth <= 0 || viewHeight <= 0 || values.size() < 2) {
            return;
        }
        paint.setAntiAlias(true);
        for (int i = 0; i < values.size(); i++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Dots at or left of the selection are active.
            paint.setColor(isEnabled() ? (i <= selectedIndex ? activeColor : inactiveColor) : disabledColor);
            // draw circle at i position
            int posX = getPositionForIndex(i);
            canvas.drawCircle(posX, viewHeight / 2, dotRadius, paint);

            // draw track to the next position
            if (i < values.size() - 1) {
                int nextPosX = getPositionForIndex(i + 1);


                paint.setStyle(Paint.Style.FILL);
                paint.setColor(isEnabled() ? inactiveColor : disabledColor);
                // Each segment is inset by thumbRadius at both ends so it stops at the dot
                // outlines. It is first painted inactive, then repainted active when it lies left
                // of the selected dot.
                canvas.drawRect(posX + thumbRadius, viewHeight / 2 - trackHeight / 2, nextPosX - thumbRadius, viewHeight / 2 + trackHeight / 2, paint);
                if (i < selectedIndex) {
                    paint.setColor(isEnabled() ? activeColor : disabledColor);
                    canvas.drawRect(posX + thumbRadius, viewHeight / 2 - trackHeight / 2, nextPosX - thumbRadius, viewHeight / 2 + trackHeight / 2, paint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // A new width moves every dot, so the thumb is placed again without animation.
        if (selectedIndex >= 0) {
            moveThumbTo(selectedIndex, false);
        }
    }

    /**
     * A null list keeps the current values. Neither the selection nor the drawing is updated here;
     * setSelectedPosition does both.
     */
    public void setData(ArrayList<Integer> data) {
        if (data != null) {
            values.clear();
            values.addAll(data);
        }
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored, including any position given before setData.
        if (position >= 0 && position < values.size()) {
            selectedIndex = position;
            moveThumbTo(position, false);
            invalidate();
        }
    }

    private int getSelectedData() {
        return (selectedIndex >= 0 && selectedIndex < values.size()) ? values.get(selectedIndex) : -1;
    }

    public int getDataCount() {
        return values != null ? values.size() : 0;
    }

    public void setListener(OnValueChangeListener valueListener) {
        this.valueListener = valueListener;
    }
}
