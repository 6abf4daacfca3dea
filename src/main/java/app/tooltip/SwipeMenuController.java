/*
 * Shows a tutorial tip as a full-screen PopupWindow over the activity's decor view. The setters
 * only store options. show() reads them once, takes the target's on-screen rectangle and widens it
 * by the padding, then builds a Cover that places the description and pointer around it, so
 * options changed later apply only at the next show. The Cover paints the dim layer, the border
 * and the line from that same rectangle and handles touches itself.
 */
package app.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * A tutorial tip over the whole screen: the screen is dimmed except a hole (a circle or a
 * rectangle) around the target view, the description view shows above or below the hole, joined
 * to it by a line, and a pointer picture may sit on the target. Tapping the hole tells the action
 * listener (when clicks on the target are allowed); tapping elsewhere may dismiss the tip.
 */
public class SwipeMenuController {
    public enum HoleStyle {
        Circle, Rectangle
    }

    private final Context context;
    private View targetView;
    private View descriptionView;
    private int descriptionMargin;
    private HoleStyle holeStyle = HoleStyle.Circle;
    private int holePadding;
    private int holeBorderWidth;
    private int descriptionGravity = Gravity.BOTTOM;
    private int connectedLineVisibility = View.GONE;
    private int connectedLineLength;
    private int pointerResourceId;
    private int pointerGravity = Gravity.CENTER;
    private boolean allowClickOnTargetView = true;
    private TooltipActionListener tooltipActionListener;
    private boolean canceledOnTouchOutside;
    private PopupWindow window;

    public SwipeMenuController(Context context) {
        this.context = context;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setDescriptionView(View descriptionView) {
        this.descriptionView = descriptionView;
    }

    public void setDescriptionMargin(int descriptionMargin) {
        this.descriptionMargin = descriptionMargin;
    }

    public void setHoleStyle(HoleStyle holeStyle) {
        this.holeStyle = holeStyle;
    }

    public void setHolePadding(int holePadding) {
        this.holePadding = holePadding;
    }

    public void setHoleBorderWidth(int holeBorderWidth) {
        this.holeBorderWidth = holeBorderWidth;
    }

    public void setDescriptionGravity(int descriptionGravity) {
        this.descriptionGravity = descriptionGravity;
    }

    public void setConnectedLineVisibility(int connectedLineVisibility) {
        this.connectedLineVisibility = connectedLineVisibility;
    }

    public void setConnectedLineLength(int connectedLineLength) {
        this.connectedLineLength = connectedLineLength;
    }

    public void setPointerResourceId(int pointerResourceId) {
        this.pointerResourceId = pointerResourceId;
    }

    public void setPointerGravity(int pointerGravity) {
        this.pointerGravity = pointerGravity;
    }

    public void setIsAllowClickOnTargetView(boolean allowClickOnTargetView) {
        this.allowClickOnTargetView = allowClickOnTargetView;
    }

    public void setTooltipActionListener(TooltipActionListener tooltipActionListener) {
        this.tooltipActionListener = tooltipActionListener;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void show() {
        // Nothing is shown twice, and nothing is shown from a context that is not an Activity or
        // from one already finishing, since the popup needs an activity window to attach to.
        if (isShowing() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        Rect hole = new Rect();
        // The target must be set and laid out before show(); its visible rectangle is used as is
        // by the full-screen cover, which is placed at 0,0.
        targetView.getGlobalVisibleRect(hole);
        // Negative insets grow the rectangle on every side: a 100x40 target with padding 8 gives a
        // 116x56 hole.
        hole.inset(-holePadding, -holePadding);
        Cover cover = new Cover(context, hole);

        int lineLength = connectedLineVisibility == View.VISIBLE ? connectedLineLength : 0;
        FrameLayout.LayoutParams description = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only TOP places the text above the hole; any other gravity places it below.
        if (descriptionGravity == Gravity.TOP) {
            description.gravity = Gravity.BOTTOM;
            description.bottomMargin = root.getHeight() - hole.top + lineLength + descriptionMargin;
        } else {
            // Below the hole, the offset counts from the top: a hole bottom of 656 plus 40 and 16
            // puts the text's top at 712.
            description.topMargin = hole.bottom + lineLength + descriptionMargin;
        }
        cover.addView(descriptionView, description);

        if (pointerResourceId != 0) {
            ImageView pointer = new ImageView(context);
            pointer.setImageResource(pointerResourceId);
            // The pointer's box is exactly the hole. With CENTER the picture is drawn unscaled in
            // the middle of that box; any other gravity scales the picture to fit and aligns it to
            // the top-left.
            FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(hole.width(), hole.height());
            at.leftMargin = hole.left;
            at.topMargin = hole.top;
            pointer.setScaleType(pointerGravity == Gravity.CENTER ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_START);
            cover.addView(pointer, at);
        }

        // The popup covers the whole window and its cover consumes every touch, so the screen
        // behind gets no input while the tip shows.
        window = new PopupWindow(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
    }

    public void hide() {
        dismiss();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
            // Clearing the reference makes isShowing() false, so a later show() builds a new
            // window.
            window = null;
        }
    }

    /** The dimmed screen with its hole, the hole's border and the line to the description. */
    private class Cover extends FrameLayout {
        private final Rect hole;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Cover(Context context, Rect hole) {
            super(context);
            this.hole = hole;
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            Path outside = new Path();
            // Under EVEN_ODD the hole lies inside the screen rectangle and is covered twice, so it
            // is left unfilled.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            Path holePath = new Path();
            if (holeStyle == HoleStyle.Circle) {
                // The circle's radius is half the longer side, so a 116x56 hole gets radius 58 and
                // its circle spans the full width.
                holePath.addCircle(hole.exactCenterX(), hole.exactCenterY(), Math.max(hole.width(), hole.height()) / 2f, Path.Direction.CW);
            } else {
                holePath.addRect(new RectF(hole), Path.Direction.CW);
            }
            outside.addPath(holePath);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawPath(outside, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            if (holeBorderWidth > 0) {
                paint.setStrokeWidth(holeBorderWidth);
                canvas.drawPath(holePath, paint);
            }
            if (connectedLineVisibility == View.VISIBLE) {
                paint.setStrokeWidth(Math.max(1, holeBorderWidth));
                float y = descriptionGravity == Gravity.TOP ? hole.top : hole.bottom;
                // The line starts at the hole's edge facing the description and runs
                // connectedLineLength toward it, matching the gap left in show().
                float end = descriptionGravity == Gravity.TOP ? y - connectedLineLength : y + connectedLineLength;
                canvas.drawLine(hole.exactCenterX(), y, hole.exactCenterX(), end, paint);
            }
            // Children are drawn last so the description and pointer sit on top of the dim layer.
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                // Returning true for the down event and every other event keeps the gesture coming
                // to this view, so the decision waits until the finger lifts.
                return true;
            }
            // Raw coordinates are compared with the hole taken in show(). A tap inside the hole
            // while target clicks are off does nothing, and the tip stays.
            if (hole.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (allowClickOnTargetView && tooltipActionListener != null) {
                    tooltipActionListener.onTooltipAction();
                }
            } else if (canceledOnTouchOutside) {
                dismiss();
            }
            return true;
        }
    }
}
