/*
 * Binds a message row made of a background image, a round avatar, a triangle image and an
 * emoji-capable text view, and it has no data variables. The public constructor finds the views in
 * one mapBindings pass over the root. It then passes the resulting array to the private
 * constructor, which casts each slot into the parent's view fields. A single dirty-flag word links
 * invalidateAll, executeBindings and hasPendingBindings: invalidateAll sets it to 1 to ask for a
 * rebind, and executeBindings clears it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class AvatarMessageBinding extends AbstractAvatarMessageBinding {
     private static final ViewDataBinding.IncludedLayouts includes = null;

     /**
      * Slot 0 is kept for the root FrameLayout, so the ids start at 1. That is why mapBindings is
      * asked for 5 slots: 4 ids plus the root.
      */
     private static final SparseIntArray viewIdMap = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        viewIdMap.put(R.id.iv_background, 1);
        viewIdMap.put(R.id.iv_user_avatar, 2);
        viewIdMap.put(R.id.imgTriangle, 3);
        viewIdMap.put(R.id.tv_message, 4);
    }

    private long dirtyFlags = -1L;

    public AvatarMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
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

    private AvatarMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[4]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private  final FrameLayout rootLayout;
}
