/*
 * Binds a notifications list layout made of a LinearLayout root, a RecyclerView and a ViewStub for
 * an empty state. The stub is wrapped in a ViewStubProxy and linked back to this binding so its
 * layout can be inflated later on demand. No variables or observed fields exist, so the binding
 * hooks do nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

public class NotificationsFragmentBindingImpl extends NotificationsFragmentBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.notificationList, 1);
        sViewsWithIds.put(R.id.emptyStub, 2);
    }

    public NotificationsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the list at 1 and the stub at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private NotificationsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike most bindings here, slot 0 is read: it holds the root, which must be a
        // LinearLayout for the cast to succeed.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (RecyclerView) bindings[1]
                , new ViewStubProxy((ViewStub) bindings[2])
        );
        // The proxy needs its containing binding in order to bind the stub's layout once it
        // inflates, so this link must be set before anything inflates the stub.
        this.emptyStub.setContainingBinding(this);
        setRootTag(root);
    }

    /**
     * Returns false for every id, since the layout takes no variables.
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

    @Override
    protected void executeBindings() {
    }
}
