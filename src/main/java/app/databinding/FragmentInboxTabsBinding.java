/*
 * Provides typed fields for a tab screen with an indicator, two badge TextViews and a ViewPager
 * from androidx.viewpager. mapBindings places the views into a five-slot array using the id table.
 * The private constructor reads slots 1 to 4, and the root is tagged last. inflate creates the
 * fragment_inbox_tabs layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.innovate.RussianSocial.R;

public class FragmentInboxTabsBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The indicator takes slot 1 here, because this layout has no include occupying it.
        sViewsWithIds.put(R.id.tabIndicator, 1);
        sViewsWithIds.put(R.id.unreadMessagesBadge, 2);
        sViewsWithIds.put(R.id.unreadCharmsBadge, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }

    @NonNull
    public final com.mingle.global.widgets.AnimatedTabBarIndicator tabIndicator;

    @NonNull
    public final TextView unreadMessagesBadge;

    @NonNull
    public final TextView unreadCharmsBadge;

    @NonNull
    public final ViewPager viewPager;

    public FragmentInboxTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the highest slot plus one. The null means no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentInboxTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.tabIndicator = (com.mingle.global.widgets.AnimatedTabBarIndicator) bindings[1];
        this.unreadMessagesBadge = (TextView) bindings[2];
        this.unreadCharmsBadge = (TextView) bindings[3];
        // The view must be the older ViewPager type, not ViewPager2, or the cast fails.
        this.viewPager = (ViewPager) bindings[4];
        // Tagging last ensures the binding found through the root is fully built.
        setRootTag(root);
    }

    @NonNull
    public static FragmentInboxTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Returns the binding created for fragment_inbox_tabs, cast to this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_inbox_tabs, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
