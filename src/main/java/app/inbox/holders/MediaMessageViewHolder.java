/*
 * Binds a chat row that shows an attached photo. After the base class styles the bubble, the
 * background is made transparent, and bindImage picks a source, loads it and wires tap and long
 * press. The source is a local file URI when the sender's file still exists, and otherwise the
 * remote photo URL. A tap waits for the host activity's interstitial callback and then opens the
 * full-screen media viewer with the image's on-screen bounds. A long press forwards the row
 * position to the media listener.
 */
package app.inbox.holders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.mymedia.MediaViewerActivity;

import app.adapters.InboxConversationAdapter;
import app.viewholder.MediaMessageBinding;
import app.ads2.ActivityCallback;
import app.inbox.holder.Reactable;
import app.util.GlideProvider;

import java.io.File;
import java.util.ArrayList;

public class MediaMessageViewHolder extends MessageViewHolder {
    protected final MediaMessageBinding mediaBinding;

    public MediaMessageViewHolder(@NonNull MediaMessageBinding itemView,
                                  InboxConversationAdapter.ItemActionListener listener,
                                  InboxConversationAdapter.MediaClickListener mediaClickListener,
                                  InboxConversationAdapter.MessageClickListener messageClickListener,
                                  Activity activity,
                                  boolean isReceived) {
        super(itemView, listener, mediaClickListener, messageClickListener, activity, isReceived);
        this.mediaBinding = itemView;
    }

    private void onImageClick(String imageUrl, View view) {
        // Nothing happens when the activity has been released or is not a TwineBaseActivity.
        Activity activity = activityRef.get();
        if (activity instanceof TwineBaseActivity) {
            ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                @Override
                public void onClosedAction() {
                    Intent intent = new Intent(activity, MediaViewerActivity.class);
                    intent.putExtra("reviewer_type", "type_photo");
                    intent.putExtra("arg_image_path", imageUrl);
                    // Position and size are read when the callback runs, not at tap time, and are
                    // passed as the left, top, height and width extras.
                    int[] location = new int[2];
                    mediaBinding.photoImage.getLocationOnScreen(location);
                    intent.putExtra("left", location[0]);
                    intent.putExtra("top", location[1]);
                    intent.putExtra("height", mediaBinding.photoImage.getHeight());
                    intent.putExtra("width", mediaBinding.photoImage.getWidth());
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(intent);
                }
            });
        }
    }

    private boolean onImageLongClick(View view) {
        // Only subclasses that implement Reactable pass this check; this class does not implement
        // it, so a plain instance never calls the listener.
        if (mediaListener != null && this instanceof Reactable) {
            boolean isAction = isActionType(getItemViewType());
            boolean isDeleteEnable = !MessageViewHolder.isReceivedContentType(getItemViewType());
            mediaListener.onMediaClick(view, getBindingAdapterPosition(), isAction, isDeleteEnable);
        }
        return true;
    }

    private void bindImage(InboxMessage message) {
        // Stickers are hidden here even when a photo is attached. The view is also hidden when
        // neither a remote URL nor a local path is set.
        if (message.getAttachedPhoto() == null || "sticker".equals(message.getMessageType())
                || (TextUtils.isEmpty(message.getAttachedPhoto().getPhotoUrl()) && TextUtils.isEmpty(message.getPhotoPath()))) {
            mediaBinding.photoImage.setVisibility(View.GONE);
            return;
        }

        mediaBinding.photoImage.setVisibility(View.VISIBLE);
        String imageUrl;
        if (message.isLocal() && !TextUtils.isEmpty(message.getPhotoPath()) && new File(message.getPhotoPath()).exists()) {
            imageUrl = "file://" + message.getPhotoPath();
        } else {
            imageUrl = message.getAttachedPhoto().getPhotoUrl();
        }

        GlideProvider.with(TwineApplication.getInstance()).load(imageUrl)
                .placeholder(new ColorDrawable(ContextCompat.getColor(activityRef.get(), R.color.tw_primaryColor))).into(mediaBinding.photoImage);

        // The chosen source is captured, so the viewer opens the same image the row is showing.
        mediaBinding.photoImage.setOnClickListener(v -> onImageClick(imageUrl, v));
        mediaBinding.photoImage.setOnLongClickListener(this::onImageLongClick);
    }

    @Override
    public void bind(InboxMessage message, int totalSize, int type, boolean isLastInGroup, ArrayList<Long> selected) {
        super.bind(message, totalSize, type, isLastInGroup, selected);
        // The background reset comes before the null-message check, so it applies even to a row
        // bound with no message.
        if (mediaBinding.bubble != null) {
            mediaBinding.bubble.setBackgroundColor(ContextCompat.getColor(mediaBinding.bubble.getContext(), R.color.tw_transparent_color));
        }
        if (message == null) {
            return;
        }
        bindImage(message);
    }
}
