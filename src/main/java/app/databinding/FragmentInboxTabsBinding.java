package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.innovate.RussianSocial.R;
import com.mingle.global.widgets.AnimatedTabBarIndicator;

public abstract class FragmentInboxTabsBinding extends ViewDataBinding {
    @NonNull
    public final AnimatedTabBarIndicator tabIndicator;

    @NonNull
    public final TextView unreadCharmsBadge;

    @NonNull
    public final TextView unreadMessagesBadge;

    @NonNull
    public final ViewPager viewPager;

    protected FragmentInboxTabsBinding(Object _bindingComponent, View _root, int _localFieldCount, AnimatedTabBarIndicator tabIndicator, TextView unreadCharmsBadge, TextView unreadMessagesBadge, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabIndicator = tabIndicator;
        this.unreadCharmsBadge = unreadCharmsBadge;
        this.unreadMessagesBadge = unreadMessagesBadge;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentInboxTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_inbox_tabs, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
