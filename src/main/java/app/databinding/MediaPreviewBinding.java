/*
 * Binds a media preview layout that can show either a still photo or a video player. It also holds
 * a thumbnail and play icon for the video, a status block of icon, text and detail, and reorder
 * and delete buttons. mapBindings collects the ten mapped views into an eleven-slot array, and the
 * private constructor casts each slot into its final field and then tags the root. inflate creates
 * the view tree and the binding in one call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class MediaPreviewBinding extends StaticBinding {
    /**
     * Ids map to slots 1 to 10 in the same order the constructor reads them, so changing a slot
     * here requires the matching cast below to change as well.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.photoView, 1);
        sViewsWithIds.put(R.id.videoView, 2);
        sViewsWithIds.put(R.id.videoThumbnail, 3);
        sViewsWithIds.put(R.id.playIcon, 4);
        sViewsWithIds.put(R.id.statusContainer, 5);
        sViewsWithIds.put(R.id.statusIcon, 6);
        sViewsWithIds.put(R.id.statusText, 7);
        sViewsWithIds.put(R.id.statusDetail, 8);
        sViewsWithIds.put(R.id.reorderButton, 9);
        sViewsWithIds.put(R.id.deleteButton, 10);
    }

    @NonNull
    public final ImageView photoView;

    /**
     * The player view is a custom class, so the layout must declare that exact class, or a
     * subclass of it, under the videoView id.
     */
    @NonNull
    public final com.mingle.twine.views.scalableview.CustomExoPlayerView videoView;

    @NonNull
    public final ImageView videoThumbnail;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final LinearLayout statusContainer;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView statusDetail;

    @NonNull
    public final ImageView reorderButton;

    @NonNull
    public final ImageView deleteButton;

    public MediaPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven is the ten ids plus the root slot at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private MediaPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.photoView = (ImageView) bindings[1];
        // If the view under videoView is any other class, this cast throws a ClassCastException
        // and the binding is never built.
        this.videoView = (com.mingle.twine.views.scalableview.CustomExoPlayerView) bindings[2];
        this.videoThumbnail = (ImageView) bindings[3];
        this.playIcon = (ImageView) bindings[4];
        // The status container is cast to LinearLayout, so the layout must use that type or a
        // subclass for this id.
        this.statusContainer = (LinearLayout) bindings[5];
        this.statusIcon = (ImageView) bindings[6];
        this.statusText = (TextView) bindings[7];
        this.statusDetail = (TextView) bindings[8];
        this.reorderButton = (ImageView) bindings[9];
        this.deleteButton = (ImageView) bindings[10];
        setRootTag(root);
    }

    @NonNull
    public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates media_preview with the default binding component. root supplies layout
        // parameters and, when attachToRoot is true, becomes the parent of the view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.media_preview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
