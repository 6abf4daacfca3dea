/*
 * Finds the five views of the bottom-bar layout (navigation bar, fragment container, app bar,
 * overlay and progress bar) and hands them to the MainBottomBarBinding superclass. The layout
 * carries no bound variables or observed fields, so every data-binding hook is a no-op.
 * setVariable rejects every id, nothing is ever pending, and executeBindings has nothing to apply.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.innovate.RussianSocial.R;
import com.mingle.twine.views.customviews.bottombar.BottomNavigationViewEx;

public class MainBottomBarBindingImpl extends MainBottomBarBinding {
    /**
     * The slot numbers 1 to 5 must match both the casts below and the superclass constructor's
     * parameter order.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bottomNav, 1);
        sViewsWithIds.put(R.id.fragmentContainer, 2);
        sViewsWithIds.put(R.id.appBar, 3);
        sViewsWithIds.put(R.id.overlayLayout, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
    }

    public MainBottomBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private MainBottomBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are tracked, which is why
        // onFieldChange below can always return false.
        super(bindingComponent, root, 0
                , (BottomNavigationViewEx) bindings[1]
                , (FrameLayout) bindings[2]
                , (AppBarLayout) bindings[3]
                , (FrameLayout) bindings[4]
                , (ProgressBar) bindings[5]
        );
        setRootTag(root);
    }

    /**
     * Returns false for any id, telling the caller the variable was not accepted.
     */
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

    /**
     * Empty because there are no binding expressions to evaluate.
     */
    @Override
    protected void executeBindings() {
    }
}
