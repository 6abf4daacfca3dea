/*
 * Layout that infers soft keyboard visibility by comparing the display height with the window's
 * visible frame after each layout that changes its bounds. It reports the result to two optional
 * listeners: one gets the flag and height, the other only the flag.
 */
package com.mingle.sticker.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class StickersKeyboardLayout extends RelativeLayout {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    private static final String TAG = StickersKeyboardLayout.class.getSimpleName();
    private final Rect visibleRect = new Rect();
    private OnVisibilityChangedListener visibilityListener;
    private StickerInputController.KeyboardStateListener keyboardVisibilityListener;
    private boolean keyboardVisible;

    public StickersKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height in pixels of the default display, from its metrics.
     */
    private int getUsableScreenHeight() {
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Only bound changes are measured, so a layout pass without a change reports nothing.
        if (changed) {
            getWindowVisibleDisplayFrame(visibleRect);
            int screenHeight = getUsableScreenHeight();
            // Hidden height equals display height minus visible frame height, minus the status bar
            // when it exists. For example, 2000 - 1100 - 60 = 840, which is over 100, so visible.
            // A result of 100 or less counts as hidden and is reported as 0.
            int keyboardHeight = screenHeight - (visibleRect.bottom - visibleRect.top);
            int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                keyboardHeight -= getContext().getResources().getDimensionPixelSize(resourceId);
            }
            if (keyboardHeight > 100) {
                keyboardVisible = true;
            } else {
                keyboardHeight = 0;
                keyboardVisible = false;
            }

            if (keyboardVisibilityListener != null) {
                keyboardVisibilityListener.onKeyboardStateChanged(keyboardVisible, keyboardHeight);
            }

            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(keyboardVisible);
            }
        }
    }

    public void setKeyboardVisibilityChangeListener(StickerInputController.KeyboardStateListener listener) {
        keyboardVisibilityListener = listener;
    }

    public void setListener(OnVisibilityChangedListener stickersLayoutListener) {
        visibilityListener = stickersLayoutListener;
    }
}
