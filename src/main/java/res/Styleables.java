/*
 * Re-exports the generated AnimatedTabBarIndicator styleable: the attribute array passed when
 * obtaining styled attributes, and the index of each attribute within it. Values are read from the
 * resulting TypedArray by these indices, so each index only has meaning together with this array.
 */
package res;

import com.innovate.RussianSocial.R;

/**
 * The styleable arrays and indices the global widgets read their attributes with.
 */
public final class Styleables {
    /**
     * Pass this array when obtaining the attributes; every index constant below points into it.
     */
    public static final int[] AnimatedTabBarIndicator = R.styleable.AnimatedTabBarIndicator;
    public static final int AnimatedTabBarIndicator_background = R.styleable.AnimatedTabBarIndicator_background;
    public static final int AnimatedTabBarIndicator_selectedBackground = R.styleable.AnimatedTabBarIndicator_selectedBackground;
    public static final int AnimatedTabBarIndicator_selectedTextColor = R.styleable.AnimatedTabBarIndicator_selectedTextColor;
    public static final int AnimatedTabBarIndicator_unselectedTextColor = R.styleable.AnimatedTabBarIndicator_unselectedTextColor;
    public static final int AnimatedTabBarIndicator_textSize = R.styleable.AnimatedTabBarIndicator_textSize;
    public static final int AnimatedTabBarIndicator_texts = R.styleable.AnimatedTabBarIndicator_texts;
    public static final int AnimatedTabBarIndicator_viewHeight = R.styleable.AnimatedTabBarIndicator_viewHeight;
    public static final int AnimatedTabBarIndicator_minItemWidth = R.styleable.AnimatedTabBarIndicator_minItemWidth;
    public static final int AnimatedTabBarIndicator_animationDuration = R.styleable.AnimatedTabBarIndicator_animationDuration;
}
