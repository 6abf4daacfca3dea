/*
 * Finds a guideline, a ViewPager2 pager, a title and a divider view in a profile preview layout
 * and hands them to MyProfilePreviewBinding. There are no bound variables or observed fields, so
 * all data-binding hooks are empty or return false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.innovate.RussianSocial.R;

public class MyProfilePreviewBindingImpl extends MyProfilePreviewBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The guideline is mapped because it has an id, even though in a ConstraintLayout it only
        // serves to position other views.
        sViewsWithIds.put(R.id.guideline, 1);
        sViewsWithIds.put(R.id.pager, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.viewDivider, 4);
    }

    public MyProfilePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MyProfilePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 0; viewDivider is passed as a plain View, so any view
        // class is accepted for it.
        super(bindingComponent, root, 0
                , (Guideline) bindings[1]
                , (ViewPager2) bindings[2]
                , (TextView) bindings[3]
                , (View) bindings[4]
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

    /**
     * A no-op: with no bindings there is nothing to mark dirty.
     */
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
