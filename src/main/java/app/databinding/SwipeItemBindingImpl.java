/*
 * Builds the swipe row binding by id lookups, nests a user card binding for the included card, and
 * keeps every binding hook empty.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

/**
 * view_sayhi_item's binding: the swipe row (its root), the included user card and the delete
 * action beyond the row's end; the layout declares no variables.
 */
public class SwipeItemBindingImpl extends SwipeItemBinding {

    public SwipeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Each lookup searches root and its descendants and returns null when no view has that id.
        // The included card's view must be found, because the nested card binding uses it at once.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.swipe_layout),
                new UserCardBindingImpl(bindingComponent, root.findViewById(R.id.contentView)),
                root.findViewById(R.id.actionLayout),
                root.findViewById(R.id.tv_delete));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id; the layout has no variables for this binding to accept.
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
