/*
 * Keeps references to a custom player view, an ImageView and a TextView from the
 * fragment_feed_media_item layout. A static table assigns those ids to slots 1 to 3. mapBindings
 * fills a four-slot array by walking the tree, and the private constructor casts each slot into a
 * field and then tags the root. inflate is the usual entry point.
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

public class FragmentFeedMediaItemBinding extends StaticBinding {
    /**
     * Three entries, so the array passed to mapBindings needs four slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.videoView, 1);
        sViewsWithIds.put(R.id.thumbnailImage, 2);
        sViewsWithIds.put(R.id.bufferingText, 3);
    }

    @NonNull
    public final com.mingle.twine.views.scalableview.CustomExoPlayerView videoView;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final TextView bufferingText;

    public FragmentFeedMediaItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the highest slot, 3, plus one. Adding a view means raising this count as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentFeedMediaItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // The view with id videoView must be exactly this player type or a subclass, otherwise
        // construction fails with a ClassCastException.
        this.videoView = (com.mingle.twine.views.scalableview.CustomExoPlayerView) bindings[1];
        this.thumbnailImage = (ImageView) bindings[2];
        this.bufferingText = (TextView) bindings[3];
        // Called after the fields are set so a lookup through the root tag always finds a complete
        // binding.
        setRootTag(root);
    }

    @NonNull
    public static FragmentFeedMediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, because this overload takes none from the caller.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feed_media_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
