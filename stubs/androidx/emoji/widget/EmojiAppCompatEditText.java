/* Stand-in for androidx.emoji:emoji-appcompat's EmojiAppCompatEditText (not served on Maven
 * Central): an AppCompatEditText that shows emoji with the system font. */
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiAppCompatEditText extends AppCompatEditText {
    public EmojiAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
