/*
 * Holds the views of a media viewer screen. These are close and retry buttons, the root constraint
 * layout, a player view for video, a draggable photo view, a frame container, a loading progress
 * bar and an empty-state text. A subclass locates the views and passes them in. The protected
 * constructor initialises ViewDataBinding with the component, root and local field count, then
 * stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MediaViewerBinding extends ViewDataBinding {
    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnRetry;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final com.mingle.twine.views.scalableview.CustomExoPlayerView playerView;

    @NonNull
    public final com.mingle.twine.views.customviews.photoview.DragPhotoView photoView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Arguments are stored in parameter order, so a subclass must pass them in exactly this
     * sequence. Swapping btnClose and btnRetry, both Buttons, would compile but wire the wrong
     * views.
     */
    protected MediaViewerBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnClose, Button btnRetry, ConstraintLayout rootLayout, com.mingle.twine.views.scalableview.CustomExoPlayerView playerView, com.mingle.twine.views.customviews.photoview.DragPhotoView photoView, FrameLayout frameContainer, ProgressBar progressLoading, TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnRetry = btnRetry;
        this.rootLayout = rootLayout;
        this.playerView = playerView;
        this.photoView = photoView;
        this.frameContainer = frameContainer;
        this.progressLoading = progressLoading;
        this.tvEmpty = tvEmpty;
    }
}
