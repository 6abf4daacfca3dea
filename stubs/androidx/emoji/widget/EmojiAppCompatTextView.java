/* Stand-in for androidx.emoji:emoji-appcompat's EmojiAppCompatTextView (not served on Maven
 * Central): an AppCompatTextView that shows emoji with the system font. */
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiAppCompatTextView extends AppCompatTextView {
    public EmojiAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
