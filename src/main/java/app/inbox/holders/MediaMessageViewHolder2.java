/*
 * Binds video messages in an inbox conversation. bind runs the base binding, then bindMedia either
 * hides the video container or shows a thumbnail, taken from the local file when possible and
 * otherwise loaded from the attached video's thumbnail URL. A tap hides the keyboard and waits for
 * the activity's interstitial callback before starting the media viewer. A long press is passed to
 * the long-click listener. The activity is reached through a weak reference that all these
 * handlers share.
 */
package app.inbox.holders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.adapters.InboxConversationAdapter;
import app.ads2.ActivityCallback;
import app.inbox.holder.ReceivedAudioHolder;
import app.util.GlideProvider;
import app.util2.KeyboardUtils;
import app.viewholder.ItemViews;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.mymedia.MediaViewerActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MediaMessageViewHolder2 extends MessageViewHolder {
    // Thumbnail binding for video messages; a click opens the full-screen viewer.

    protected final WeakReference<Activity> activityRef2;
    protected final ItemViews holder;

    public MediaMessageViewHolder2(ItemViews holder, InboxConversationAdapter.ItemActionListener messageItemListener,
                                   InboxConversationAdapter.MediaClickListener itemLongClickListener,
                                   InboxConversationAdapter.MessageClickListener messageClickListener,
                                   Activity activity, boolean isReceived) {
        super(holder, messageItemListener, itemLongClickListener, messageClickListener, activity, isReceived);
        // Held weakly so a recycled or lingering holder does not keep the activity reachable.
        this.activityRef2 = new WeakReference<>(activity);
        this.holder = holder;
    }

    private void bindMedia(View containerView, ImageView image, final InboxMessage message) {
        // Clears the content background, shows the video thumbnail and attaches click / long-click handlers.
        View b = this.holder.contentView;
        // contentView may be absent from the item views; the transparent background is applied
        // only when it exists.
        if (b != null) {
            b.setBackgroundColor(ContextCompat.getColor(b.getContext(), R.color.tw_transparent_color));
        }

        final boolean hasAttachedVideo = message.getAttachedVideo() != null;
        final boolean hasLocalPath = !TextUtils.isEmpty(message.getVideoPath());
        final boolean hasRemoteUrl = hasAttachedVideo && !TextUtils.isEmpty(message.getAttachedVideo().getVideoUrl());

        // A video counts only if the message has an attached video and either a local path or a
        // remote URL. For example, an attached video with an empty URL and no local path hides the
        // container.
        if (hasAttachedVideo && (hasLocalPath || hasRemoteUrl)) {
            containerView.setVisibility(View.VISIBLE);

            // A local message whose file was deleted falls through to the remote thumbnail instead
            // of decoding a missing file.
            if (message.isLocal() && hasLocalPath && new File(message.getVideoPath()).exists()) {
                image.setImageBitmap(
                        ThumbnailUtils.createVideoThumbnail(message.getVideoPath(), MediaStore.Images.Thumbnails.MINI_KIND)
                );
            } else {
                GlideProvider.with(TwineApplication.getInstance())
                        .load(message.getAttachedVideo().getThumbnailUrl())
                        .placeholder(new ColorDrawable(
                                ContextCompat.getColor(activityRef2.get(), R.color.tw_primaryColor)
                        ))
                        .into(image);
            }

            // Listeners are set again on every bind so they capture the message currently shown in
            // this recycled holder.
            image.setOnClickListener(v -> openMediaViewer(message, v));
            image.setOnLongClickListener(v -> handleLongClick(v));
        } else {
            containerView.setVisibility(View.GONE);
        }
    }

    private boolean handleLongClick(View image) {
        // Forwards only for ReceivedAudioHolder instances, but always returns true so the long
        // press is consumed either way.
        if (longClickListener != null && this instanceof ReceivedAudioHolder) {
            boolean isActionType = isActionType(getItemViewType());
            boolean isReceivedContentType = MessageViewHolder.isReceivedContentType(getItemViewType());
            // The last argument is the negation of the received-content check for this view type.
            longClickListener.onMediaClick(image, getBindingAdapterPosition(), isActionType, !isReceivedContentType);
        }
        return true;
    }

    private void hideKeyboard() {
        // Nested guards skip a cleared reference, a finishing activity, and the case where no view
        // has focus.
        if (activityRef2 != null) {
            if (activityRef2.get() != null) {
                if (!activityRef2.get().isFinishing()) {
                    if (activityRef2.get().getCurrentFocus() != null) {
                        KeyboardUtils.hideKeyboard(activityRef2.get());
                    }
                }
            }
        }
    }

    private void openMediaViewer(InboxMessage message, View image) {
        hideKeyboard();
        Activity activity = activityRef2.get();

        // Any activity that is not a TwineBaseActivity leaves the tap without effect.
        if (activity instanceof TwineBaseActivity) {

            ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                @Override
                public void onClosedAction() {
                    // The file is checked again when the callback fires, so a file deleted after
                    // binding falls back to the remote video URL.
                    String mediaUri = message.isLocal() && !TextUtils.isEmpty(message.getVideoPath()) && new File(message.getVideoPath()).exists()
                            ? message.getVideoPath() : message.getAttachedVideo().getVideoUrl();

                    Intent intent = new Intent(activity, MediaViewerActivity.class);
                    intent.putExtra("video_uri", mediaUri);

                    intent.putExtra("reviewer_type", "type_video");

                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void bind(InboxMessage message, int pos, int selected, boolean focusable, ArrayList<Long> bookmarkges) {
        super.bind(message, pos, selected, focusable, bookmarkges);
        // A null message still gets the base binding, but its media views are left as they were.
        if (message == null)
            return;

        bindMedia(holder.videoContainer, holder.videoThumbnail, message);

    }
}
