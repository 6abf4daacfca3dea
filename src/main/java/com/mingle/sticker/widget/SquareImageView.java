/*
 * Image view whose width is computed from its measured height and widthRatio over heightRatio;
 * with both set to 1 it ends up square.
 */
package com.mingle.sticker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    int widthRatio = 1;

    int heightRatio = 1;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first so that getMeasuredHeight holds a valid value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        // Integer math: a height of 120 gives 1 * 120 / 1 = 120; other ratios truncate any
        // fraction.
        int width = widthRatio * height / heightRatio;

        setMeasuredDimension(width, height);
    }
}
