/*
 * Binds the views of a coin package row to typed fields: an icon, the coin amount, the price, an
 * extra-coin container with its own text, and a label. inflate creates the row from
 * item_coin_package and returns its binding. The constructors map the tree into a seven-slot array
 * and read slots 1 to 6; slot 0 is not read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ItemCoinPackageBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.coinIcon, 1);
        sViewsWithIds.put(R.id.coinAmountText, 2);
        sViewsWithIds.put(R.id.priceText, 3);
        sViewsWithIds.put(R.id.extraCoinContainer, 4);
        sViewsWithIds.put(R.id.extraCoinText, 5);
        sViewsWithIds.put(R.id.labelText, 6);
    }

    @NonNull
    public final ImageView coinIcon;

    @NonNull
    public final TextView coinAmountText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final LinearLayout extraCoinContainer;

    @NonNull
    public final TextView extraCoinText;

    @NonNull
    public final TextView labelText;

    public ItemCoinPackageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 plus the six ids registered above, so a new view needs index 7 and
        // a count of 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ItemCoinPackageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.coinIcon = (ImageView) bindings[1];
        this.coinAmountText = (TextView) bindings[2];
        this.priceText = (TextView) bindings[3];
        this.extraCoinContainer = (LinearLayout) bindings[4];
        this.extraCoinText = (TextView) bindings[5];
        this.labelText = (TextView) bindings[6];
        setRootTag(root);
    }

    @NonNull
    public static ItemCoinPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the parent only supplies layout parameters and the caller must
        // add the returned root itself. With true, the view is added to root right away.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_coin_package, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
