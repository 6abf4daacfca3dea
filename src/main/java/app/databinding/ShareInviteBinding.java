/*
 * Binds the share-and-invite screen. It resolves nine slots from the inflated tree and passes
 * eight of them to the ImageTextBaseBinding base: a back image, a title image, a main image, two
 * LinearLayouts, a copy-link button, a description with images and a message text. Slot 1 is not
 * passed on but wrapped as a BannerAdBinding when present. The rest of the class only tracks
 * mDirtyFlags: invalidateAll sets it to 1, executeBindings clears it, and hasPendingBindings reads
 * it under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;
import com.mingle.twine.views.customviews.TextViewWithImages;

public class ShareInviteBinding extends ImageTextBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Null when slot 1 was empty after mapping, so any use must check for null.
     */
    @Nullable
    private final BannerAdBinding includedToolbar;
    private long mDirtyFlags = -1L;

    public ShareInviteBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // Nine slots: 0 is the root LinearLayout, 1 is the banner view, and 2 to 8 come from the
        // id map in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ShareInviteBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Zero local fields, so no observable ever reaches onFieldChange. Slot 0 is both the root
        // LinearLayout and the fourth argument.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[5]
                , (Button) bindings[8]
                , (TextViewWithImages) bindings[6]
                , (TextView) bindings[7]
        );
        this.firstRow.setTag(null);
        // bind is called on the slot's view only when the slot is filled. Without this guard, a
        // layout variant lacking the banner would pass null to bind.
        this.includedToolbar = bindings[1] != null ? BannerAdBinding.bind((View) bindings[1]) : null;
        setRootTag(root);
        // Called after includedToolbar is assigned, so nothing runs before every field is set.
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 does not appear in this map, so it is filled from the view's tag during mapping.
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.ivTitle, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.llDescription, 5);
        sViewsWithIds.put(R.id.tvDescription, 6);
        sViewsWithIds.put(R.id.tvMessage, 7);
        sViewsWithIds.put(R.id.tvCopyLink, 8);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag bit this class uses, and any non-zero value counts as pending.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {

        // Accepts every id and value, including null, and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId,
            @Nullable final Object object, final int fieldId) {
        // With no cases, every notification returns false and marks nothing dirty.
        switch (localFieldId) {
        }
        return false;
    }
}
