/*
 * Concrete data binding for the location setup screen: a back control, a title, country and city
 * labels with their values, and a next button on a ConstraintLayout root. The view tree is mapped
 * into nine slots, reordered into the superclass parameters, and a first rebind is requested. No
 * variables are declared, so rebinding only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class LocationSetupBinding extends LocationSetupBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eight ids take slots 1 to 8 and the root takes slot 0, hence the 9 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds =  new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutBack, 1);
        sViewsWithIds.put(R.id.ivBackArrow, 2);
        sViewsWithIds.put(R.id.text_location_title, 3);
        sViewsWithIds.put(R.id.text_country_title, 4);
        sViewsWithIds.put(R.id.text_country, 5);
        sViewsWithIds.put(R.id.text_city_title, 6);
        sViewsWithIds.put(R.id.text_user_city, 7);
        sViewsWithIds.put(R.id.button_next, 8);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;
    public LocationSetupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LocationSetupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in id order: the button from slot 8 comes first and the back frame
        // from slot 1 comes third. Any change to either the table or the superclass parameters
        // must keep the two in step.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
