package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.innovate.RussianSocial.R;
import com.mingle.global.widgets.AnimatedTabBarIndicator;

public class FragmentInboxTabsBindingImpl extends FragmentInboxTabsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tabIndicator, 1);
        sViewsWithIds.put(R.id.unreadCharmsBadge, 2);
        sViewsWithIds.put(R.id.unreadMessagesBadge, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }

    public FragmentInboxTabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentInboxTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AnimatedTabBarIndicator) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (ViewPager) bindings[4]
        );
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
