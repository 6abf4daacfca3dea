/*
 * A nested scroll view whose height is capped at maxHeight. The incoming height spec is replaced
 * by an AT_MOST spec, so the view wraps content shorter than the cap and scrolls anything taller.
 */
package com.mingle.twine.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.util.DimenUtils;
import com.innovate.RussianSocial.R;

public class MaxHeightNestedScrollView extends NestedScrollView {

    private int maxHeight = 0;

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedScrollView);
            // Without this attribute the cap defaults to 200dp in pixels. With no attribute set at
            // all, maxHeight stays 0 and the view measures to zero height.
            maxHeight = ta.getDimensionPixelSize(0, DimenUtils.dpToPx(context, 200));
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's own height constraint is discarded, so the cap applies even when the parent
        // offers more height or no limit.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}
