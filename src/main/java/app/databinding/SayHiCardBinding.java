/*
 * Binds the multi say-hi card. It resolves five slots from the inflated tree, keeps the CardView
 * root in slot 0, and passes the button, image and two texts in slots 1 to 4 to the
 * DialogMultiSayHiBinding base. No includes or observed fields exist, so the only state is
 * mDirtyFlags: invalidateAll sets it to 1, executeBindings clears it, and hasPendingBindings reads
 * it under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class SayHiCardBinding extends DialogMultiSayHiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final CardView cardRoot;
    /**
     * All bits start set, so the binding reports pending work until executeBindings first clears
     * the flags.
     */
    private long mDirtyFlags = -1L;

    public SayHiCardBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // The four id-mapped views take slots 1 to 4 as listed in the static block, and slot 0 is
        // the tagged card root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SayHiCardBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Zero local fields means no observable is ever tracked, which matches the empty switch in
        // onFieldChange.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.cardRoot = (CardView) bindings[0];
        // Clears the mapping tag on the card root, then setRootTag stores this binding on the root
        // view.
        this.cardRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.multiHiImage, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvDescription, 3);
        sViewsWithIds.put(R.id.buttonSayHi, 4);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks the binding pending, and 1 is the single bit this class
            // uses.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write into views, so execution only clears the pending flag.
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

        // Ignores both arguments and returns true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId,
            @Nullable final Object object, final int fieldId) {
        // The switch has no cases, so every change notification returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
