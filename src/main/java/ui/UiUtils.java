/*
 * Static helpers for the chat input bar: they focus a view and ask the input method to show,
 * convert dp through DimenUtils, and pick a panel height.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.DimenUtils;

/**
 * Keyboard helpers of the chat's input bar, and dp to pixels.
 */
public final class UiUtils {
    /** The panel height used until the keyboard's own height is known. */
    private static final int DEFAULT_KEYBOARD_HEIGHT_DP = 260;

    private UiUtils() {
    }

    public static void showKeyboard(Context context, View view) {
        // showSoftInput acts on the focused view, so focus is requested first.
        view.requestFocus();
        showSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; the keyboard is then simply not shown.
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static int dpToPx(Context context, int dp) {
        return DimenUtils.dpToPx(context, dp);
    }

    /** The keyboard height last seen, or the default one while none was seen. */
    public static int resolveKeyboardHeight(Context context, int keyboardHeight) {
        // Any height of 0 or less counts as unknown. For example, 0 gives the pixel size of 260
        // dp, while 800 is returned unchanged.
        return keyboardHeight > 0 ? keyboardHeight : DimenUtils.dpToPx(context, DEFAULT_KEYBOARD_HEIGHT_DP);
    }
}
