/*
 * Holds the eight views of one package item: a container LinearLayout plus seven text views for
 * badge, duration, two prices, per-month, recurring and save text. The public constructor maps the
 * root's view tree into a nine-slot array keyed by the static id table. The private constructor
 * casts each slot to its field and then tags the root. inflate creates the package_item_base
 * layout and returns its binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class PackageItemBindingBase extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.badgeView, 2);
        sViewsWithIds.put(R.id.durationView, 3);
        sViewsWithIds.put(R.id.primaryPriceView, 4);
        sViewsWithIds.put(R.id.secondaryPriceView, 5);
        sViewsWithIds.put(R.id.perMonthView, 6);
        sViewsWithIds.put(R.id.recurringView, 7);
        sViewsWithIds.put(R.id.saveView, 8);
    }

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView badgeView;

    @NonNull
    public final TextView durationView;

    @NonNull
    public final TextView primaryPriceView;

    @NonNull
    public final TextView secondaryPriceView;

    @NonNull
    public final TextView perMonthView;

    @NonNull
    public final TextView recurringView;

    @NonNull
    public final TextView saveView;

    public PackageItemBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots because the table's highest slot is 8. A view whose id is absent from the
        // inflated tree leaves its slot null, and that null lands in a @NonNull field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private PackageItemBindingBase(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.container = (LinearLayout) bindings[1];
        this.badgeView = (TextView) bindings[2];
        this.durationView = (TextView) bindings[3];
        this.primaryPriceView = (TextView) bindings[4];
        this.secondaryPriceView = (TextView) bindings[5];
        this.perMonthView = (TextView) bindings[6];
        this.recurringView = (TextView) bindings[7];
        this.saveView = (TextView) bindings[8];
        // Tagging the root only after every field is set means that a later lookup of the binding
        // from this root gets a fully built object.
        setRootTag(root);
    }

    @NonNull
    public static PackageItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The layout id picks the binding class through the data binding mapper, so
        // package_item_base must map to this class for the unchecked result type to hold.
        return ViewDataBinding.inflateInternal(inflater, R.layout.package_item_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
