/*
 * Fills VideoBaseBinding from an already inflated view. A static table maps each view id to a
 * slot, mapBindings walks the tree once to fill a slot array, and the private constructor casts
 * slots 1 to 3 into the three fields. The layout has no variables, so every update hook is a
 * no-op.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class VideoBaseBindingImpl extends VideoBaseBinding {
    /**
     * Slot 0 is kept for the root, so the ids take slots 1 to 3 and mapBindings is asked for 4
     * slots. surfaceContainer becomes videoView and video_thumbnail becomes imageView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.surfaceContainer, 1);
        sViewsWithIds.put(R.id.tvDownloadingProgress, 2);
        sViewsWithIds.put(R.id.video_thumbnail, 3);
    }

    public VideoBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private VideoBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.mingle.twine.views.scalableview.CustomExoPlayerView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
        );
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
