/*
 * Binds a layout holding two circular avatar images, one named for the user and one for the
 * partner. mapBindings gathers the views by id into a three-slot array. The private constructor
 * copies slots 1 and 2 into the fields and tags the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class MatchedBase extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.myAvatar, 1);
        sViewsWithIds.put(R.id.partnerAvatar, 2);
    }

    @NonNull
    public final CircleImageView myAvatar;

    @NonNull
    public final CircleImageView partnerAvatar;

    public MatchedBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 and the two avatars at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MatchedBase(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.myAvatar = (CircleImageView) bindings[1];
        this.partnerAvatar = (CircleImageView) bindings[2];
        // Stores this binding on the root's tag, so a later lookup from the view returns this
        // instance.
        setRootTag(root);
    }
}
