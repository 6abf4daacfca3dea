/*
 * Wraps the fragment_video layout's player view, thumbnail, play button, progress TextView and a
 * plain overlay view. A static table maps those ids to slots 1 to 5. mapBindings fills a six-slot
 * array, the private constructor casts each slot into a field, and the root tag is set last.
 * inflate both inflates and binds.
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

public class FragmentVideoBinding extends StaticBinding {
    /**
     * Five entries mapping to slots 1 to 5. Slot 0 gets no id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.videoView, 1);
        sViewsWithIds.put(R.id.thumbnailView, 2);
        sViewsWithIds.put(R.id.playButton, 3);
        sViewsWithIds.put(R.id.progressText, 4);
        sViewsWithIds.put(R.id.clickOverlay, 5);
    }

    @NonNull
    public final com.mingle.twine.views.scalableview.CustomExoPlayerView videoView;

    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final View clickOverlay;

    public FragmentVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, because the highest index used is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Throws a ClassCastException at construction if the videoView id belongs to a view of
        // another type.
        this.videoView = (com.mingle.twine.views.scalableview.CustomExoPlayerView) bindings[1];
        this.thumbnailView = (ImageView) bindings[2];
        this.playButton = (ImageView) bindings[3];
        this.progressText = (TextView) bindings[4];
        // Typed only as View, so the layout may use any view class for this id.
        this.clickOverlay = (View) bindings[5];
        // Placed after the field assignments so anything reading the root tag sees every field
        // set.
        setRootTag(root);
    }

    @NonNull
    public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Equivalent to inflating fragment_video and binding it with the default component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
