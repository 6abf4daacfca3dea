/*
 * Re-exports one theme attribute id from the app's R class as a constant.
 */
package app.res;

import com.innovate.RussianSocial.R;

/**
 * The theme attribute the input bar tints its icons with.
 */
public final class AttrRes {
    public static final int iconColor = R.attr.iconColor;

    private AttrRes() {
    }
}
