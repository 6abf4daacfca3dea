/*
 * Every setText converts placeholders into ImageSpans sized to 80% of the line height, then stores
 * the text as spannable. Each placeholder's name goes to the generator when one is set, and
 * otherwise to a drawable lookup in the app's package. A placeholder whose name gives no span
 * stays as plain text.
 */
package com.mingle.twine.views.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that can display inline image placeholders for text.
 *
 * Placeholders should be formatted as: [img src=dynamite_1/]
 * Images will be scaled to 80% of the line height.
 */
public class TextViewWithImages extends AppCompatTextView {

    public interface ImageSpanGenerator {
        ImageSpan generateSpan(Context context, String placeholder, int imageSize);
    }

    /**
     * When set, this replaces the resource lookup completely, and a null result leaves the
     * placeholder as text.
     */
    private ImageSpanGenerator spanGenerator;

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Spans are built only during setText, so a generator set afterwards does not affect text
     * already shown.
     */
    public void setOnImageSpanGenerator(ImageSpanGenerator imageSpanGenerator) {
        spanGenerator = imageSpanGenerator;
    }

    private boolean applyImageSpans(Context context, Spannable text, int imageSize) {
        boolean performedReplacement = false;
        // \Q..\E quotes the brackets literally, and the name allows only letters, digits and
        // underscores; "[img src=heart_2/]" yields "heart_2".
        Matcher m = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E").matcher(text);
        while (m.find()) {
            // Don't perform replacement if we already have an image span in that range
            boolean containsImageSpan = true;
            // Image spans lying wholly inside the match are removed so the new span replaces them.
            // A span reaching past either end stops replacement of this placeholder.
            ImageSpan [] existingImageSpans = text.getSpans(m.start(), m.end(), ImageSpan.class);
            for (ImageSpan span : existingImageSpans) {
                if (!(text.getSpanStart(span) >= m.start() && text.getSpanEnd(span) <= m.end())) {
                    containsImageSpan = false;
                    break;
                } else {
                    text.removeSpan(span);
                }
            }
            if (containsImageSpan) {
                String imageName = text.subSequence(m.start(1), m.end(1)).toString().trim();

                // Use the span generator when one is set,
                // otherwise look up a drawable resource by name
                ImageSpan replacementSpan = null;
                if (spanGenerator != null) {
                    replacementSpan = spanGenerator.generateSpan(context, imageName, imageSize);
                } else {
                    // getIdentifier returns 0 when the package has no drawable of that name, and
                    // the placeholder then stays as text.
                    int package_res = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
                    if (package_res != 0) {
                        replacementSpan = createImageSpan(context, package_res, imageSize);
                    }
                }
                if (replacementSpan != null) {
                    // Exclusive edges stop text inserted next to the placeholder from joining the
                    // image span.
                    text.setSpan(replacementSpan, m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Set for any eligible placeholder, even when no span could be produced.
                performedReplacement = true;
            }
        }
        return performedReplacement;
    }

    private Spannable buildSpannable(Context context, CharSequence content, int imageSize) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(content);
        applyImageSpans(context, spannable, imageSize);
        return spannable;
    }

    private static ImageSpan createImageSpan(Context context, int imageResourceId, int dimensionPx) {
        Drawable picture = ContextCompat.getDrawable(context, imageResourceId);
        if (picture != null) {
            // The image is forced to a square of dimensionPx and aligned to the bottom of the
            // line.
            picture.setBounds(0, 0, dimensionPx, dimensionPx);
            return new ImageSpan(picture, ImageSpan.ALIGN_BOTTOM);
        }
        return null;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text == null) {
            // Null is shown as empty text rather than passed on.
            text = "";
        }
        // A line height of 40 gives 32 px, and 47 gives 37.6, which the int cast truncates to 37.
        float imageSize = (float) getLineHeight() * 0.8f;
        // The requested buffer type is ignored; the text is always stored as SPANNABLE.
        super.setText(buildSpannable(getContext(), text, (int) imageSize), TextView.BufferType.SPANNABLE);
    }
}
