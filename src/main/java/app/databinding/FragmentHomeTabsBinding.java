package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.innovate.RussianSocial.R;
import com.mingle.global.widgets.AnimatedTabBarIndicator;

public abstract class FragmentHomeTabsBinding extends ViewDataBinding {
    @NonNull
    public final HomeTabsHeaderBinding header;

    @NonNull
    public final AnimatedTabBarIndicator tabIndicator;

    @NonNull
    public final TextView viewedMeBadge;

    @NonNull
    public final ViewPager2 viewPager;

    protected FragmentHomeTabsBinding(Object _bindingComponent, View _root, int _localFieldCount, HomeTabsHeaderBinding header, AnimatedTabBarIndicator tabIndicator, TextView viewedMeBadge, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.tabIndicator = tabIndicator;
        this.viewedMeBadge = viewedMeBadge;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentHomeTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_tabs, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
