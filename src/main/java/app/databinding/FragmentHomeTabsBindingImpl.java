package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.innovate.RussianSocial.R;
import com.mingle.global.widgets.AnimatedTabBarIndicator;

public class FragmentHomeTabsBindingImpl extends FragmentHomeTabsBinding {
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[] {"view_home_tabs_header"}, new int[] {1}, new int[] {R.layout.view_home_tabs_header});
        sViewsWithIds.put(R.id.tabIndicator, 2);
        sViewsWithIds.put(R.id.viewedMeBadge, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }

    public FragmentHomeTabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentHomeTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (HomeTabsHeaderBinding) bindings[1]
                , (AnimatedTabBarIndicator) bindings[2]
                , (TextView) bindings[3]
                , (ViewPager2) bindings[4]
        );
        setContainedBinding(header);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
