/*
 * Re-exports the tab item's generated layout id under this class.
 */
package res;

import com.innovate.RussianSocial.R;

/**
 * The layout ids the global widgets inflate.
 */
public final class Layouts {
    public static final int tab_item = R.layout.tab_item;
}
