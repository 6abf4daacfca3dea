/*
 * Binds a tabbed screen whose header is an included layout with its own binding, alongside a tab
 * indicator, a badge TextView and a ViewPager2. mapBindings uses both an include table and an id
 * table to fill a five-slot array. Slot 1 holds the header binding, and slots 2 to 4 hold views.
 * The constructor links the header binding to this one as its container before tagging the root.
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
import androidx.viewpager2.widget.ViewPager2;

import com.innovate.RussianSocial.R;

public class FragmentHomeTabsBinding extends StaticBinding {
    /**
     * Created with 5 to match the size of the slot array passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Declares that the view in slot 0 contains one include, layout_home_header, whose binding
        // goes into slot 1. This is why the id table starts at 2.
        sIncludes.setIncludes(0, new String[]{"layout_home_header"}, new int[]{1}, new int[]{R.layout.layout_home_header});
        sViewsWithIds.put(R.id.tabIndicator, 2);
        sViewsWithIds.put(R.id.viewedMeBadge, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }

    @NonNull
    public final LayoutHomeHeaderBinding header;

    @NonNull
    public final com.mingle.global.widgets.AnimatedTabBarIndicator tabIndicator;

    @NonNull
    public final TextView viewedMeBadge;

    @NonNull
    public final ViewPager2 viewPager;

    public FragmentHomeTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing sIncludes instead of null makes mapBindings bind the included header as a
        // separate binding object rather than a view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentHomeTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot 1 holds a LayoutHomeHeaderBinding, not a View, because it was filled from the
        // include table.
        this.header = (LayoutHomeHeaderBinding) bindings[1];
        this.tabIndicator = (com.mingle.global.widgets.AnimatedTabBarIndicator) bindings[2];
        this.viewedMeBadge = (TextView) bindings[3];
        this.viewPager = (ViewPager2) bindings[4];
        // Must come after the header field is assigned, otherwise the call would receive null. It
        // makes this binding the container of the header binding.
        setContainedBinding(this.header);
        setRootTag(root);
    }

    @NonNull
    public static FragmentHomeTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_tabs, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
