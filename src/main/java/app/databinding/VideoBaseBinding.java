/*
 * Holds the three views of the meet card's video layout (a player view, a progress text and an
 * image) as final fields that the generated subclass fills from its view lookup. Callers get an
 * instance through inflate and then reach the views directly; the class declares no binding
 * variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public abstract class VideoBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.mingle.twine.views.scalableview.CustomExoPlayerView videoView;

    @NonNull
    public final TextView tvDownloadingProgress;

    @NonNull
    public final ImageView imageView;

    protected VideoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.mingle.twine.views.scalableview.CustomExoPlayerView videoView, TextView tvDownloadingProgress, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoView = videoView;
        this.tvDownloadingProgress = tvDownloadingProgress;
        this.imageView = imageView;
    }

    @NonNull
    public static VideoBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates layout_meet_card_video with the default binding component and returns its
        // binding. With attachToRoot false, root only supplies layout parameters and the view is
        // not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_meet_card_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
