/*
 * Binds a sale offer screen: a rounded image, a countdown text, a features heading, a features
 * list, a get-now button and a later text, all inside a ConstraintLayout root. The public
 * constructor collects seven slots in one mapBindings pass. The private constructor casts them
 * into the parent's fields, keeps the root in its own field and schedules the first rebind. The
 * dirty flag is the only mutable state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class SaleEventBinding extends AbstractSaleEventBinding {
     private static final ViewDataBinding.IncludedLayouts includes = null;

     private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Ids take slots 1 to 6, and slot 0 is the root ConstraintLayout kept in rootLayout, which
        // gives the 7 passed to mapBindings.
        viewIdMap.put(R.id.riv_sale_event, 1);
        viewIdMap.put(R.id.tv_count_down, 2);
        viewIdMap.put(R.id.tv_all_awesome_features, 3);
        viewIdMap.put(R.id.rv_features, 4);
        viewIdMap.put(R.id.btn_get_now, 5);
        viewIdMap.put(R.id.tv_later, 6);
    }

    private long dirtyFlags = -1L;

    public SaleEventBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variable, Object variableValue) {

        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private SaleEventBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the alphabetical order of the ids rather than slot order: button 5,
        // image 1, list 4, then three TextViews from slots 3, 2 and 6. Those three share a type,
        // so they would swap without a compile error.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private  final ConstraintLayout rootLayout;
}
