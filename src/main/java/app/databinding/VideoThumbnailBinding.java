/*
 * Binds a video thumbnail layout to VideoBaseBinding. mapBindings fills a 4-slot array from the
 * inflated tree. The private constructor passes the CustomExoPlayerView container, progress
 * TextView and thumbnail ImageView to the superclass, and keeps slot 0 as the root RelativeLayout.
 * A dirty flag, set by invalidateAll and cleared by executeBindings, is all the binding tracks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class VideoThumbnailBinding extends VideoBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // surfaceContainer in slot 1 is cast to CustomExoPlayerView, and tvDownloadingProgress
        // (slot 3) is passed before video_thumbnail (slot 2).
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.surfaceContainer, 1);
        viewsWithIds.put(R.id.video_thumbnail, 2);
        viewsWithIds.put(R.id.tvDownloadingProgress, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // all flags set until the first rebind
    private long mDirtyFlags = -1L;

    public VideoThumbnailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is root slot 0 plus the three id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private VideoThumbnailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.mingle.twine.views.scalableview.CustomExoPlayerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 1 and schedules the first binding pass.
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
        // True for any id; nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; no view is updated.
            mDirtyFlags = 0;
        }
    }

}
