/*
 * Concrete list binding that finds its four views by id and keeps all binding hooks as no-ops.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

/** fragment_inbox_charms's binding: its views found by id; the layout declares no variables. */
public class SwipeRefreshBaseBindingImpl extends SwipeRefreshBaseBinding {

    public SwipeRefreshBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Ids differ from the field names: btnExplore becomes meetButton, ll_empty_messages
        // becomes emptyView, rv_charms becomes recyclerView and swipe_refresh_layout becomes
        // swipeRefresh. Each lookup returns null when the id is absent, and each view must have
        // the parameter's type.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.btnExplore),
                root.findViewById(R.id.ll_empty_messages),
                root.findViewById(R.id.rv_charms),
                root.findViewById(R.id.swipe_refresh_layout));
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
