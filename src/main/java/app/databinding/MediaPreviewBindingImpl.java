/*
 * Concrete MediaViewerBinding that locates eight views in an inflated tree and hands them to its
 * superclass; it binds no variables, so its rebind cycle only clears a pending flag. mapBindings
 * fills an eight-slot array, slot 0 being the root and slots 1–7 coming from viewIdIndexes, and
 * the private constructor casts each slot to the type the superclass expects. invalidateAll,
 * executeBindings and hasPendingBindings share dirtyFlags under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class MediaPreviewBindingImpl extends MediaViewerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(R.id.ivPhotoDetail, 1);
        viewIdIndexes.put(R.id.post_reviewer_box_video, 2);
        viewIdIndexes.put(R.id.exoPlayerView, 3);
        viewIdIndexes.put(R.id.btnPlay, 4);
        viewIdIndexes.put(R.id.btn_close, 5);
        viewIdIndexes.put(R.id.progress_media_loading, 6);
        viewIdIndexes.put(R.id.tv_downloading_progress, 7);
    }

    public MediaPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 is root slot 0 plus the seven ids mapped to slots 1–7 above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdIndexes));
    }
    private MediaPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.mingle.twine.views.scalableview.CustomExoPlayerView) bindings[3]
            , (com.mingle.twine.views.customviews.photoview.DragPhotoView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // rootLayout is inherited from the superclass, not declared here; its plain tag is cleared
        // before setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single bit 0x1 makes hasPendingBindings report true until
                // executeBindings resets it: after construction the mask is 0x1 and the result is
                // true, after a rebind runs it is 0 and the result is false.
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
