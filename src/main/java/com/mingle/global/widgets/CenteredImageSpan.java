/*
 * An ImageSpan whose measured line height follows the height of its drawable. getSize reads the
 * drawable through a weakly held cache and scales the paint's ascent and descent so the line spans
 * the drawable's height.
 */
package com.mingle.global.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

    /**
     * The weak reference lets the drawable be collected; getCachedDrawable recreates it when
     * cleared.
     */
    private WeakReference<Drawable> mDrawableRef;

    private Context context;
    private int drawableRes;
    private boolean useAppTheme;

    public CenteredImageSpan(Context context, final int drawableRes) {
        super(context, drawableRes);
        this.context = context;
        this.drawableRes = drawableRes;
        this.useAppTheme = false;
    }

    public CenteredImageSpan(Context context, final Bitmap bitmap) {
        super(context, bitmap);
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            // getDrawable is called only when no live cached drawable exists.
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();
        float drHeight = rect.height();

        if (fm != null) {
            // Scale the font metrics so the line height matches the drawable height
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            float fontHeight = pfm.descent - pfm.ascent;
            // Example: ascent -30 and descent 10 give a font height of 40; a 20-pixel drawable
            // gives ratio 0.5, so ascent -15 and descent 5, truncated toward zero by intValue.
            float ratio = drHeight / fontHeight;
            fm.ascent = Float.valueOf(pfm.ascent * ratio).intValue();
            fm.descent =  Float.valueOf(pfm.descent * ratio).intValue();
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The drawable's right bound serves as the span's advance width.
        return rect.right;
    }}
