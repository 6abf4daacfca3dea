/*
 * Exposes the photo preview's views: the preview image, a close image, a confirm button, and an
 * auto-delete row with its check image. Construction runs in two steps. First, mapBindings fills a
 * six-slot array from the root's view tree using the static table. Then the private constructor
 * casts slots 1 to 5 into fields and tags the root. inflate creates photo_preview in one call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class PhotoPreviewBinding extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.previewImage, 1);
        sViewsWithIds.put(R.id.closeButton, 2);
        sViewsWithIds.put(R.id.confirmButton, 3);
        sViewsWithIds.put(R.id.autoDeleteLayout, 4);
        sViewsWithIds.put(R.id.autoDeleteCheck, 5);
    }

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final LinearLayout autoDeleteLayout;

    @NonNull
    public final ImageView autoDeleteCheck;

    public PhotoPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PhotoPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.previewImage = (ImageView) bindings[1];
        // closeButton and autoDeleteCheck are typed as ImageView, so the views at those ids must
        // be ImageView instances or the cast throws ClassCastException.
        this.closeButton = (ImageView) bindings[2];
        this.confirmButton = (Button) bindings[3];
        this.autoDeleteLayout = (LinearLayout) bindings[4];
        this.autoDeleteCheck = (ImageView) bindings[5];
        setRootTag(root);
    }

    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot behaves as in LayoutInflater: when true the new layout is added to root;
        // otherwise root only supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.photo_preview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
