/*
 * A segmented page indicator. onDraw paints pageCount unselected segments across the width, and a
 * child view with the selected drawable sits over the current page's segment. setPageInfo stores
 * the counts, and each size change removes the indicator child and rebuilds it once global layout
 * completes. That rebuild computes the segment width and moves the new child to the current page.
 * setCurrentItem then shifts the child to later pages using the same width and spacing.
 */
package com.mingle.twine.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import app.util2.Logger;
import com.innovate.RussianSocial.R;

public class MeetCardPageIndicator extends RelativeLayout {

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private View indicatorView;
    private int currentItem;
    private int pageCount;
    private int indicatorHeight;
    private int itemWidth;
    private int itemSpacing;

    public MeetCardPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            try {
                TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MeetCardPageIndicator);
                selectedDrawable = ta.getDrawable(1);
                unselectedDrawable = ta.getDrawable(2);
                itemSpacing = ta.getDimensionPixelSize(0, 0);
                ta.recycle();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        // Drawing must be enabled, because RelativeLayout skips onDraw by default and the segments
        // are painted there.
        setWillNotDraw(false);
    }

    private void addIndicatorView(int width, int height) {
        // With one page or no width, no indicator child is added and itemWidth keeps its previous
        // value.
        if (pageCount <= 1 || width <= 0) {
            return;
        }
        // Width 300, 3 pages and spacing 6 give (300 - 12) / 3 = 96, so segments start at 0, 102
        // and 204.
        itemWidth = (width - ((pageCount - 1) * itemSpacing)) / pageCount;
        indicatorHeight = height;

        indicatorView = new View(getContext());
        indicatorView.setBackground(selectedDrawable);
        LayoutParams params = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        indicatorView.setLayoutParams(params);
        addView(indicatorView);
        // The new indicator starts at the current page, not at the first slot.
        setCurrentItem(currentItem);
    }

    /**
     * Nothing is redrawn or rebuilt here; the values take effect at the next size change or draw.
     */
    public void setPageInfo(int currentItem, int pageCount) {
        this.pageCount = pageCount;
        this.currentItem = currentItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int currentPosX = 0;
        for (int i = 0; i < pageCount; i++) {
            // draw item
            unselectedDrawable.setBounds(currentPosX, 0, currentPosX + itemWidth, indicatorHeight);
            unselectedDrawable.draw(canvas);
            // Each step of itemWidth + itemSpacing matches the x that setCurrentItem gives the
            // indicator.
            currentPosX += itemWidth + itemSpacing;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new indicator is added only after layout has finished; the old one leaves at once.
        removeView(indicatorView);
        indicatorView = null;
        AppUtils.runOnGlobalLayout(this, () -> {
            addIndicatorView(w, h);
        });
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        if (currentItem < pageCount && indicatorView != null) {
            // Duration 0 makes the move immediate; with the numbers above, item 2 goes to x 204.
            // An item at or past pageCount is stored but the indicator does not move.
            indicatorView.animate().x(currentItem * (itemWidth + itemSpacing)).setDuration(0);
        }
    }
}
