/*
 * A tab bar that lays out one bold TextView per label in a horizontal row and slides a highlight
 * view under the chosen label. Styled attributes are read first, then setTexts builds the
 * highlight and the row, giving every tab the width of the widest tab and coloring the first one
 * as selected. A click selects by the index stored in the tab's tag, animating the highlight's x
 * and width and recoloring tabs, then informs the listener. setSelectedItem relies on setTexts
 * having built the tabs and highlight.
 */
package com.mingle.global.widgets;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.Layouts;
import res.Styleables;

public class AnimatedTabBarIndicator extends RelativeLayout implements View.OnClickListener {

    private Drawable background;
    private Drawable selectedBackround;
    private int selectedTextColor;
    private int unselectedTextColor;
    /**
     * Pixel size, applied with COMPLEX_UNIT_PX so no second scaling occurs.
     */
    private int textSize;
    private CharSequence[] texts;
    private View animation;
    private TextView textViews[];
    private int viewHeight;
    /**
     * 0 means no minimum width is applied.
     */
    private int minItemWidth;
    /**
     * Milliseconds for both the slide and the width animation.
     */
    private int animationDuration;
    /**
     * Stays 0 until a selection is made; setTexts colors tab 0 but does not write this field.
     */
    private int currentSelectedItem;

    private OnTabSelected onTabSelected;

    public AnimatedTabBarIndicator(Context context) {
        super(context);
        initView(context, null);
    }

    public AnimatedTabBarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AnimatedTabBarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * With no attribute set, all fields keep their defaults: null drawables, 0 colors and sizes,
     * null texts.
     */
    private void getAttrs(AttributeSet attrs) {
        // Parse the attributes if available
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.AnimatedTabBarIndicator);
            background = a.getDrawable(Styleables.AnimatedTabBarIndicator_background);
            selectedBackround = a.getDrawable(Styleables.AnimatedTabBarIndicator_selectedBackground);
            selectedTextColor = a.getColor(Styleables.AnimatedTabBarIndicator_selectedTextColor, 0);
            unselectedTextColor = a.getColor(Styleables.AnimatedTabBarIndicator_unselectedTextColor, 0);
            textSize = a.getDimensionPixelSize(Styleables.AnimatedTabBarIndicator_textSize, 0);
            texts = a.getTextArray(Styleables.AnimatedTabBarIndicator_texts);
            viewHeight = a.getDimensionPixelSize(Styleables.AnimatedTabBarIndicator_viewHeight, 0);
            minItemWidth = a.getDimensionPixelSize(Styleables.AnimatedTabBarIndicator_minItemWidth, 0);
            animationDuration = a.getInt(Styleables.AnimatedTabBarIndicator_animationDuration, 0);
            a.recycle();
        }
    }

    private void initView(Context context, AttributeSet attrs) {

        getAttrs(attrs);

        // Builds nothing if the texts attribute was absent; setTexts can be called later.
        setTexts(context, texts);
    }

    @TargetApi(14)
    @Override
    public void onClick(View v) {

        // Selection happens before the listener runs, so getCurrentSelectedItem already returns
        // the new index inside the callback.
        setSelectedItem((Integer) v.getTag());

        if (onTabSelected != null) {
            onTabSelected.onTabSelected((Integer) v.getTag());
        }
    }

    public void setSelectedItem(final int index) {
        currentSelectedItem = index;
        // index must lie in 0 to textViews.length - 1.
        final TextView tv = textViews[index];
        animation.setVisibility(View.VISIBLE);

        // Change text color for all items
        for (TextView tvw: textViews) {
            tvw.setTextColor(unselectedTextColor);
        }

        // Change text color for selected item
        tv.setTextColor(selectedTextColor);
        // Start animation for selected item
        animation.animate().x(tv.getX()).setDuration(animationDuration).start();
        // Tabs share one width, so this normally animates between equal values, e.g. 150 to 150;
        // the listener writes each step into the layout params to resize the highlight.
        ValueAnimator anim = ValueAnimator.ofInt(animation.getWidth(), tv.getWidth());
        anim.addUpdateListener(valueAnimator -> {
            int val = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = animation.getLayoutParams();
            layoutParams.width = val;
            animation.setLayoutParams(layoutParams);
        });
        anim.setDuration(animationDuration);
        anim.start();
    }

    public void setTexts(Context context, CharSequence[] texts) {

        if (texts == null) {
            return;
        }

        this.texts = texts;
        // Clears any earlier highlight and row so repeated calls rebuild rather than stack views.
        removeAllViews();
        //Add background to container
        setBackground(background);

        //Add selected background animation
        LayoutParams lp = new LayoutParams(0, viewHeight);
        animation = new View(context);
        animation.setLayoutParams(lp);
        if (selectedBackround != null) {
            animation.setBackground(selectedBackround);
        }
        addView(animation);

        if (this.texts != null) {

            textViews = new TextView[this.texts.length];

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, viewHeight));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            int maxWidth = 0;

            //Add items
            for (int i=0; i<this.texts.length; i++) {
                //Create the TextView
                TextView textView = (TextView) LayoutInflater.from(context).inflate(Layouts.tab_item, null, false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(unselectedTextColor);
                textView.setText(this.texts[i]);
                textView.setTag(i);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setOnClickListener(this);
                // Set min item width before measuring
                if (minItemWidth != 0) {
                    textView.setMinWidth(minItemWidth);
                }

                //Measure the maximum width
                textView.measure(0, 0);
                int width = textView.getMeasuredWidth();
                if( maxWidth < width) {
                    maxWidth = width;
                }

                textViews[i] = textView;
            }

            //Add all items with the maximum width
            for (TextView textView: textViews) {
                linearLayout.addView(textView, new LinearLayout.LayoutParams(maxWidth, viewHeight));
            }

            addView(linearLayout);

            for (TextView tv: textViews) {
                tv.setTextColor(unselectedTextColor);
            }
            // Needs at least one label; tab 0 starts in the selected color.
            textViews[0].setTextColor(selectedTextColor);
            lp.width = maxWidth;
            animation.setLayoutParams(lp);
        }
    }

    public int getCurrentSelectedItem() {
        return currentSelectedItem;
    }

    public void setListener(OnTabSelected listener) {
        this.onTabSelected = listener;
    }

    /**
     * Interface to detect when a new tab is selected on AnimatedTabBarIndicator
     */
    public interface OnTabSelected {
        /**
         * Called when a new tab is selected
         * @param item - index of the new tab selected
         */
        void onTabSelected(int item);
    }

}
