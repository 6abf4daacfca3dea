/*
 * Hides the soft keyboard through InputMethodManager, using the window token of the focused view
 * or of the whole window.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view gives the same window's token, so the keyboard
        // still closes.
        hideKeyboard(activity, (focus != null ? focus : activity.getWindow().getDecorView()).getWindowToken());
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input method service isn't available.
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }
}
