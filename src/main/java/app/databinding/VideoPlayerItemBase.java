/*
 * Binds the four id-tagged views of the video_player_item_base layout to public final fields. The
 * public constructor has mapBindings fill a five-slot array from the id table, with slot 0 being
 * the root. The private constructor casts slots 1 to 4 into the fields and then tags the root with
 * this binding.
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

public class VideoPlayerItemBase extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers are the indexes the private constructor reads: id E goes to slot 1, G
        // to 2, D to 3 and F to 4.
        sViewsWithIds.put(R.id.E, 1);
        sViewsWithIds.put(R.id.G, 2);
        sViewsWithIds.put(R.id.D, 3);
        sViewsWithIds.put(R.id.F, 4);
    }

    @NonNull
    public final com.mingle.twine.views.scalableview.CustomExoPlayerView E;

    @NonNull
    public final ImageView G;

    @NonNull
    public final ImageView D;

    @NonNull
    public final TextView F;

    public VideoPlayerItemBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private VideoPlayerItemBase(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.E = (com.mingle.twine.views.scalableview.CustomExoPlayerView) bindings[1];
        this.G = (ImageView) bindings[2];
        this.D = (ImageView) bindings[3];
        this.F = (TextView) bindings[4];
        setRootTag(root);
    }

    @NonNull
    public static VideoPlayerItemBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates video_player_item_base with the default component and returns its binding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.video_player_item_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
