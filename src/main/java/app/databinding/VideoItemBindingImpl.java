/*
 * Concrete FragmentVideoReviewBinding built from an eight-slot array that mapBindings fills. The
 * ConstraintLayout root in slot 0 is kept in a private field, and the seven id-mapped views in
 * slots 1–7 go to the superclass. With no variables or observed fields, invalidateAll,
 * executeBindings and hasPendingBindings only set, clear and read dirtyFlags under the instance
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class VideoItemBindingImpl extends FragmentVideoReviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(R.id.videoView, 1);
        viewIdIndexes.put(R.id.imgThumb, 2);
        viewIdIndexes.put(R.id.btnPlay, 3);
        viewIdIndexes.put(R.id.ivClose, 4);
        viewIdIndexes.put(R.id.ivSend, 5);
        viewIdIndexes.put(R.id.audioAutoDeleteGroup, 6);
        viewIdIndexes.put(R.id.checkAutoDelete, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public VideoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is root slot 0 plus the ids mapped to slots 1–7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdIndexes));
    }
    private VideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: the LinearLayout from slot 6 first,
        // then the ImageViews from slots 3, 7, 2, 4 and 5, then the player view from slot 1. A
        // slot whose view is not of the cast type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[3]
            , (ImageView) bindings[7]
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (com.mingle.twine.views.scalableview.CustomExoPlayerView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Last step, so the flag is set and a rebind requested only after rootLayout and the root
        // tag are in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
