/*
 * Binds the single TextView of view_sale_event_campaign_feature_item. bind attaches to a view that
 * is already inflated: the library's mapper for that layout id builds the binding. Its public
 * constructor collects the view into a two-slot array via mapBindings, and its private constructor
 * casts slot 1 and tags the root.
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

public class FeatureItemBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.featureText, 1);
    }

    @NonNull
    public final TextView featureText;

    public FeatureItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FeatureItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.featureText = (TextView) bindings[1];
        setRootTag(root);
    }

    public static FeatureItemBinding bind(@NonNull View view) {
        // Creates no views. The layout id passed here decides which binding class the mapper
        // builds, so the view should come from that layout.
        return ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_sale_event_campaign_feature_item);
    }
}
