/*
 * Binds a media photo item made of a thumbnail, video and select icons, a status overlay with its
 * text, and an options button. inflate builds the view tree and the binding in one call. The
 * public constructor instead binds an existing root, using mapBindings to collect the six mapped
 * views into an array. The private constructor casts each slot into a final field and then tags
 * the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class MediaPhotoItemBinding extends StaticBinding {
    /**
     * Ids map to slots 1 to 6 in the same order the private constructor reads them, so changing a
     * slot here needs the matching cast changed too.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.thumbnail, 1);
        sViewsWithIds.put(R.id.videoIcon, 2);
        sViewsWithIds.put(R.id.selectIcon, 3);
        sViewsWithIds.put(R.id.statusOverlay, 4);
        sViewsWithIds.put(R.id.statusText, 5);
        sViewsWithIds.put(R.id.optionsButton, 6);
    }

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final ImageView videoIcon;

    @NonNull
    public final ImageView selectIcon;

    @NonNull
    public final View statusOverlay;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView optionsButton;

    public MediaPhotoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus ids 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private MediaPhotoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.thumbnail = (ImageView) bindings[1];
        this.videoIcon = (ImageView) bindings[2];
        this.selectIcon = (ImageView) bindings[3];
        // The cast is to plain View, so any view class with the statusOverlay id is accepted here,
        // unlike the typed fields around it.
        this.statusOverlay = (View) bindings[4];
        this.statusText = (TextView) bindings[5];
        this.optionsButton = (ImageView) bindings[6];
        setRootTag(root);
    }

    @NonNull
    public static MediaPhotoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Returns the binding for a newly inflated media_photo_item layout, using the default
        // binding component. Pass attachToRoot as false when the parent will add the view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.media_photo_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
