/*
 * Wraps the single text view of a feature-text item. The public constructor maps the root's view
 * tree into a two-slot array, and the private one casts slot 1 and tags the root. bind turns a
 * view that is already inflated into its binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class PowerFeatureTextBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.featureText, 1);
    }

    @NonNull
    public final TextView featureText;

    public PowerFeatureTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PowerFeatureTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.featureText = (TextView) bindings[1];
        setRootTag(root);
    }

    public static PowerFeatureTextBinding bind(@NonNull View view) {
        // bind resolves the binding through the data binding mapper for
        // view_power_account_feature_text_item. The view must come from that layout, and the
        // layout must map to this class, because the result type is unchecked.
        return ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_power_account_feature_text_item);
    }
}
