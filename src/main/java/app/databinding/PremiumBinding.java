/*
 * Binds the premium pager layout. It resolves eighteen view slots from the inflated tree, passes
 * sixteen of them to the PagerHomeBinding base, and keeps the frame and constraint roots itself.
 * The layout includes two retry layouts and one expired layout. The binding also treats
 * scrollMode, firstSelector and secondSelector as contained bindings: invalidateAll and
 * executeBindings update mDirtyFlags and then reach each of the three. hasPendingBindings reports
 * true if this binding or any of the three has work. Field-change callbacks for local ids 0, 1 and
 * 2 set bits 0x1, 0x2 and 0x4. After construction, every read and write of mDirtyFlags happens
 * under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.innovate.RussianSocial.R;
import com.rd.PageIndicatorView;

public class PremiumBinding extends PagerHomeBinding {

    /**
     * Describes which slots hold included layouts and which layout resource each include uses. The
     * mapping step reads it to build child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to the slot it fills in the bindings array, for views found by id rather than
     * by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final FrameLayout frameRoot;
    @NonNull
    private final ConstraintLayout constraintRoot;
    /**
     * Starts with all 64 bits set, so the binding counts as pending from creation. The
     * constructor's invalidateAll replaces this with 8.
     */
    private long mDirtyFlags = -1L;

    public PremiumBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // Asks for an array of 18 slots. Slots 0 to 5 are the roots, the include parent and the
        // includes, and slots 6 to 17 are the id-mapped views listed in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private PremiumBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Three local fields match the three ids handled in onFieldChange. Slots 0 and 1 are the
        // constraint and frame roots kept below. Slots 3 to 5 are the included bindings placed by
        // sIncludes, and slots 6 to 17 are the views from sViewsWithIds. Slot 2 is the
        // ConstraintLayout that holds the third include.
        super(bindingComponent, root, 3
                , (ImageView) bindings[16]
                , (ImageView) bindings[10]
                , (PowerAccountExpiredBinding) bindings[4]
                , (LinearLayout) bindings[6]
                , (FlexboxLayout) bindings[9]
                , (PowerAccountRetryBinding) bindings[3]
                , (ConstraintLayout) bindings[2]
                , (FlexboxLayout) bindings[14]
                , (PowerAccountRetryBinding) bindings[5]
                , (RecyclerView) bindings[13]
                , (TextView) bindings[12]
                , (TextView) bindings[17]
                , (TextView) bindings[11]
                , (TextView) bindings[15]
                , (ViewPager) bindings[7]
                , (PageIndicatorView) bindings[8]
        );
        // Registers each child with this binding as its container, so a child's rebind request
        // goes through this binding instead of being scheduled on its own.
        setContainedBinding(scrollMode);
        setContainedBinding(firstSelector);
        // Tags that located views during mapping are cleared once the views are held in fields,
        // which leaves each view's tag free for other use.
        this.contentLayout.setTag(null);
        setContainedBinding(secondSelector);
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.frameRoot = (FrameLayout) bindings[1];
        this.frameRoot.setTag(null);
        // Stores this binding on the root view's tag, so the binding can later be found again from
        // the root view.
        setRootTag(root);
        // Runs last, after every field and contained binding is in place, because it touches all
        // three children and requests a rebind.
        invalidateAll();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Slot 1, the frame root, holds two includes that resolve into slots 3 and 4, and slot 2
        // holds one more that resolves into slot 5. In each call the names, slot indices and
        // layout ids are parallel arrays and must keep the same length and order.
        sIncludes.setIncludes(1, new String[]{"layout_power_account_retry", "layout_power_account_expired"}, new int[]{3, 4},
                new int[]{R.layout.layout_power_account_retry, R.layout.layout_power_account_expired});
        sIncludes.setIncludes(2, new String[]{"layout_power_account_retry"}, new int[]{5}, new int[]{R.layout.layout_power_account_retry});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutNormal, 6);
        sViewsWithIds.put(R.id.vpFeatures, 7);
        sViewsWithIds.put(R.id.vpIndicator, 8);
        sViewsWithIds.put(R.id.layoutPurchaseItems, 9);
        sViewsWithIds.put(R.id.ivSaleEvent, 10);
        sViewsWithIds.put(R.id.tvCountDown, 11);
        sViewsWithIds.put(R.id.tvAllAwesomeFeatures, 12);
        sViewsWithIds.put(R.id.rvFeatures, 13);
        sViewsWithIds.put(R.id.layoutSaleEventPurchaseItems, 14);
        sViewsWithIds.put(R.id.tvNotice, 15);
        sViewsWithIds.put(R.id.ivClose, 16);
        sViewsWithIds.put(R.id.tvContinue, 17);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x8, one place above the three per-include bits 0x1, 0x2 and 0x4, so a
            // full invalidation is distinct from any single include change.
            mDirtyFlags = 8;
        }
        firstSelector.invalidateAll();
        scrollMode.invalidateAll();
        secondSelector.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the children run, so a change that arrives during execution
            // sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.firstSelector);
        executeBindingsOn(this.scrollMode);
        executeBindingsOn(this.secondSelector);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only the flag read is locked. The child checks run outside the lock and stop at the
            // first child that reports work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstSelector.hasPendingBindings()) {
            return true;
        }
        if (scrollMode.hasPendingBindings()) {
            return true;
        }
        return secondSelector.hasPendingBindings();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {

        // Stores nothing and returns true for every id and value, null included.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId,
            @Nullable final Object object, final int fieldId) {
        // Local ids 0 and 2 are both cast to the retry binding and id 1 to the expired binding.
        // Any other id falls through and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeRetryLayout((PowerAccountRetryBinding) object, fieldId);
            case 1:
                return onChangeExpiredLayout((PowerAccountExpiredBinding) object, fieldId);
            case 2:
                return onChangeIncludedRetryLayout((PowerAccountRetryBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeRetryLayout(final PowerAccountRetryBinding retryLayout,
            final int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // Only a whole-object change (BR._all) marks bit 0x1 and reports true. A
                    // change to any specific property returns false and leaves the flags alone.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeExpiredLayout(final PowerAccountExpiredBinding expiredLayout,
            final int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludedRetryLayout(final PowerAccountRetryBinding includedRetryLayout,
            final int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
}
