/*
 * Abstract binding for the fragment_video_review layout that holds a LinearLayout, five ImageViews
 * and a custom player view. A subclass resolves the views and passes them to the protected
 * constructor, which stores each one in a final field. The static inflate creates the layout and
 * returns the library's binding for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

/**
 * Variable handling and binding execution are left to a concrete subclass.
 */
public abstract class FragmentVideoReviewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final ImageView imgPrevious;

    @NonNull
    public final ImageView imgShare;

    @NonNull
    public final ImageView imgMore;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final ImageView imgNext;

    @NonNull
    public final com.mingle.twine.views.scalableview.CustomExoPlayerView videoPlayer;

    /**
     * The seven views are assigned in the order of the parameters. The local field count is
     * forwarded unchanged to ViewDataBinding.
     */
    protected FragmentVideoReviewBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutContainer, ImageView imgPrevious, ImageView imgShare, ImageView imgMore, ImageView imgClose, ImageView imgNext, com.mingle.twine.views.scalableview.CustomExoPlayerView videoPlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContainer = layoutContainer;
        this.imgPrevious = imgPrevious;
        this.imgShare = imgShare;
        this.imgMore = imgMore;
        this.imgClose = imgClose;
        this.imgNext = imgNext;
        this.videoPlayer = videoPlayer;
    }

    @NonNull
    public static FragmentVideoReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The returned object is the concrete subclass the library maps to fragment_video_review,
        // seen through this abstract type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video_review, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
