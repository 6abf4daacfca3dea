/*
 * Builds the sale event campaign dialog's binding. The constructor maps the root's view tree into
 * a six-slot array with the static table. It casts slots 1 to 5 to a close image, a continue
 * button, a rounded sale image and two text views. It passes them to the parent constructor with a
 * local field count of 0, then tags the root. All data binding hooks are no-ops because there are
 * no variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SaleEventCampaignDialogBindingImpl extends SaleEventCampaignDialogBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivClose, 1);
        sViewsWithIds.put(R.id.buttonContinue, 2);
        sViewsWithIds.put(R.id.ivSaleImage, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.tvDescription, 5);
    }

    public SaleEventCampaignDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private SaleEventCampaignDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (Button) bindings[2]
                , (RoundedImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        // setRootTag runs after the parent constructor has stored every view, so the binding
        // attached to the root is complete.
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
