/*
 * Frame layout subclass with only the two-argument constructor that layout inflation calls, so it
 * can be declared in XML.
 */
package app.databinding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The place of a banner ad in BannerAdBinding2's layout. */
public class BannerAdSlot extends FrameLayout {
    public BannerAdSlot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
