/*
 * Binds the profile media screen to FragmentProfileMediasBinding. mapBindings fills a 7-slot array
 * from the inflated tree. The private constructor casts the add-media container, the delete and
 * guideline buttons, the add icon, the media RecyclerView and the add text into the superclass. It
 * keeps slot 0 as the root ConstraintLayout, and its only state is a dirty flag that invalidateAll
 * sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ProfileMediaBinding extends FragmentProfileMediasBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // btn_add_media in slot 3 is a ConstraintLayout passed first, and btn_delete_medias from
        // slot 6 is passed second.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_read_photo_guidelines, 1);
        viewsWithIds.put(R.id.rv_profile_medias, 2);
        viewsWithIds.put(R.id.btn_add_media, 3);
        viewsWithIds.put(R.id.iv_add_media, 4);
        viewsWithIds.put(R.id.tv_add_media, 5);
        viewsWithIds.put(R.id.btn_delete_medias, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // all flags set until the first rebind
    private long mDirtyFlags = -1L;

    public ProfileMediaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is root slot 0 plus the six id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private ProfileMediaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two AppCompatButtons come from slots 6 and 1 in that order; swapping them compiles
        // but binds the wrong button.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any id as set without storing it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
