/* Stand-in for com.romandanylyk:pageindicatorview (not served on Maven Central): a plain view in
 * the pager screens' layouts; it draws no dots. */
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int selectedColor;

    /** The colour of the selected dot. */
    public void setSelectedColor(int color) {
        // Only stored; the library redraws the selected dot.
        selectedColor = color;
    }
}
