/*
 * Binds the four views of the view_blocked_user_item layout: a circular image view, a text view,
 * an image view and a button. It is built either by mapping a given tree in the public constructor
 * or through bind, which asks the data binding mapper for the binding of an inflated view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class BlockedUserItemBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.avatarImage, 1);
        sViewsWithIds.put(R.id.nameText, 2);
        sViewsWithIds.put(R.id.verifiedIcon, 3);
        sViewsWithIds.put(R.id.unblockButton, 4);
    }

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView verifiedIcon;

    @NonNull
    public final Button unblockButton;

    public BlockedUserItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 for the root and 1 to 4 for the four IDs in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private BlockedUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.avatarImage = (CircleImageView) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.verifiedIcon = (ImageView) bindings[3];
        this.unblockButton = (Button) bindings[4];
        setRootTag(root);
    }

    public static BlockedUserItemBinding bind(@NonNull View view) {
        // Unlike inflate, bind works on a view that is already inflated; the generic result is
        // cast to this class, so the mapper must create a BlockedUserItemBinding for that layout.
        return ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_blocked_user_item);
    }
}
