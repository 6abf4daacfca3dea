/*
 * Wraps the ad_countdown layout, whose only view mapped by ID is a countdown text. Callers either
 * inflate the layout through inflate or map an existing tree through the public constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class AdCountdownBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvCountdown, 1);
    }

    @NonNull
    public final TextView tvCountdown;

    public AdCountdownBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With one mapped view the array needs two slots: 0 for the root and 1 for tvCountdown.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private AdCountdownBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // If no view with R.id.tvCountdown exists in the tree, slot 1 stays null and this field
        // holds null.
        this.tvCountdown = (TextView) bindings[1];
        setRootTag(root);
    }

    @NonNull
    public static AdCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.ad_countdown, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
