/*
 * Shared base for bindings without variables. It passes a local field count of 0 and turns every
 * binding hook into a no-op, so subclasses only map views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the generated bindings whose layouts declare no variables: their views are mapped once,
 * and there is never anything to rebind.
 */
public abstract class StaticBinding extends ViewDataBinding {
    protected StaticBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells callers that no variable id is one this binding accepts.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, since executeBindings has nothing to apply.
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
