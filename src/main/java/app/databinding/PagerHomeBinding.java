/*
 * Abstract binding exposing a pager screen's views as public final fields: images, texts, Flexbox
 * tag and chip layouts, a RecyclerView, a ViewPager with a PageIndicatorView, and three nested
 * bindings. A subclass passes all sixteen views and bindings to the protected constructor, which
 * assigns each one to the field of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.rd.PageIndicatorView;

@SuppressWarnings("unchecked")
public abstract class PagerHomeBinding extends ViewDataBinding {


    @NonNull
    public final ImageView bottomImage;

    @NonNull
    public final LinearLayout indicatorLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final PageIndicatorView pageIndicator;

    /**
     * Order matters here: firstSelector and secondSelector share the PowerAccountRetryBinding
     * type, and tagsLayout and chipsLayout share FlexboxLayout. Swapping either pair compiles yet
     * binds the wrong object.
     */
    protected PagerHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView topImage, ImageView bottomImage, PowerAccountExpiredBinding scrollMode, LinearLayout indicatorLayout, FlexboxLayout tagsLayout, PowerAccountRetryBinding firstSelector, ConstraintLayout contentLayout, FlexboxLayout chipsLayout, PowerAccountRetryBinding secondSelector, RecyclerView recyclerView, TextView titleText, TextView subtitleText, TextView countText, TextView emptyText, ViewPager viewPager, PageIndicatorView pageIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.scrollMode = scrollMode;
        this.indicatorLayout = indicatorLayout;
        this.tagsLayout = tagsLayout;
        this.firstSelector = firstSelector;
        this.contentLayout = contentLayout;
        this.chipsLayout = chipsLayout;
        this.secondSelector = secondSelector;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.emptyText = emptyText;
        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
    }

    @NonNull
    public final ImageView topImage;

    @NonNull
    public final FlexboxLayout tagsLayout;

    @NonNull
    public final FlexboxLayout chipsLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView countText;

    /**
     * A nested binding object, not a view; its views are reached through its own fields.
     */
    @NonNull
    public final PowerAccountExpiredBinding scrollMode;

    /**
     * Same binding type as firstSelector, so the two are told apart only by constructor position.
     */
    @NonNull
    public final PowerAccountRetryBinding secondSelector;

    @NonNull
    public final PowerAccountRetryBinding firstSelector;
}
