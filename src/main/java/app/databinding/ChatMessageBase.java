/*
 * Binds nine views of the chat_message_base layout: a close image, a text, a photo, an audio
 * player view, a frame layout, a video player view, a thumbnail image, a progress bar and a text
 * view. Construction maps the tree into slots and casts them in order; inflate does both in one
 * call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.innovate.RussianSocial.R;

public class ChatMessageBase extends StaticBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnClose, 1);
        sViewsWithIds.put(R.id.tvText, 2);
        sViewsWithIds.put(R.id.ivPhoto, 3);
        sViewsWithIds.put(R.id.audioPlayer, 4);
        sViewsWithIds.put(R.id.videoContainer, 5);
        sViewsWithIds.put(R.id.videoView, 6);
        sViewsWithIds.put(R.id.ivVideoThumbnail, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
        sViewsWithIds.put(R.id.tvBufferPercent, 9);
    }

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView tvText;

    @NonNull
    public final ImageView ivPhoto;

    /**
     * Custom audio player view referenced by its full class name; a layout entry of another type
     * fails the cast.
     */
    @NonNull
    public final com.mingle.twine.views.customviews.audioplayerview.AudioPlayerView audioPlayer;

    @NonNull
    public final FrameLayout videoContainer;

    /**
     * Custom video player view; this binding stores the reference and does not start playback.
     */
    @NonNull
    public final com.mingle.twine.views.scalableview.CustomExoPlayerView videoView;

    @NonNull
    public final ImageView ivVideoThumbnail;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvBufferPercent;

    public ChatMessageBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 for the root and 1 to 9 in the order the static block lists the IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ChatMessageBase(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.btnClose = (ImageView) bindings[1];
        this.tvText = (TextView) bindings[2];
        this.ivPhoto = (ImageView) bindings[3];
        this.audioPlayer = (com.mingle.twine.views.customviews.audioplayerview.AudioPlayerView) bindings[4];
        this.videoContainer = (FrameLayout) bindings[5];
        // Full class names also appear in the casts, because these types are not imported.
        this.videoView = (com.mingle.twine.views.scalableview.CustomExoPlayerView) bindings[6];
        this.ivVideoThumbnail = (ImageView) bindings[7];
        this.progressBar = (ProgressBar) bindings[8];
        this.tvBufferPercent = (TextView) bindings[9];
        // Done after all nine fields are set, so getBinding on the root returns a complete
        // binding.
        setRootTag(root);
    }

    @NonNull
    public static ChatMessageBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default binding component, which is null unless the app set one through
        // DataBindingUtil.setDefaultComponent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.chat_message_base, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
