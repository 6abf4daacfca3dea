/*
 * Exposes a progress view and a cancel-upload image for a video upload overlay, mapped by id into
 * a three-slot array whose slot 0 is not read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.innovate.RussianSocial.R;

public class LayoutVideoUploadBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mProgressView, 1);
        sViewsWithIds.put(R.id.mIvCancelUpload, 2);
    }

    /**
     * Kept as a plain View, so any widget type can sit at mProgressView without breaking the cast;
     * callers that need its own methods must cast it.
     */
    @NonNull
    public final View mProgressView;

    @NonNull
    public final ImageView mIvCancelUpload;

    public LayoutVideoUploadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private LayoutVideoUploadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mProgressView = (View) bindings[1];
        this.mIvCancelUpload = (ImageView) bindings[2];
        setRootTag(root);
    }
}
