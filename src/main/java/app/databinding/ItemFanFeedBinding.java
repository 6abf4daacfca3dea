/*
 * Holds typed references to a row's container, its circular avatar image and its name text,
 * collected once from the view tree into a four-slot array and cast in the private constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class ItemFanFeedBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.itemContainer, 1);
        sViewsWithIds.put(R.id.avatarImage, 2);
        sViewsWithIds.put(R.id.nameText, 3);
    }

    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final TextView nameText;

    public ItemFanFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ItemFanFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.itemContainer = (LinearLayout) bindings[1];
        this.avatarImage = (CircleImageView) bindings[2];
        this.nameText = (TextView) bindings[3];
        // Tags the root with this binding; without it, a later binding lookup on the same row view
        // would not find this object.
        setRootTag(root);
    }

    public static ItemFanFeedBinding bind(@NonNull View view) {
        // The layout id passed is what the data binding mapper uses to pick the binding class, so
        // it has to name the layout the view was inflated from, here
        // view_inbox_power_account_ad_item.
        return ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_inbox_power_account_ad_item);
    }
}
