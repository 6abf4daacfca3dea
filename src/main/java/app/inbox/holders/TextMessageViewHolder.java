/*
 * Binds a chat text row: it formats the message text and then chooses at most one link preview. A
 * cached thumbnail URL comes first. Otherwise a video id found in the text, parsed once and stored
 * on the message, shows its thumbnail with a play icon. Otherwise the URLs in the text go to an
 * asynchronous image lookup, whose result is cached on the message and bound only if this holder
 * still shows that message. Tapping the preview opens the video, or a full-screen single-image
 * pager dialog.
 */
package app.inbox.holders;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.TwineApplication;

import app.adapters.InboxConversationAdapter;
import app.viewholder.TextMessageBinding;
import app.databinding.DialogFullscreenBinding;
import ui.widget.PhotoPagerAdapter;
import app.text.TextFormatter;
import app.util.GlideProvider;
import app.util.YoutubeUtils;

import java.util.ArrayList;
import java.util.List;

public class TextMessageViewHolder extends MessageViewHolder {
    protected final TextMessageBinding textBinding;
    /**
     * Set on every bind, including to null; the lookup callback compares against it to drop
     * results for a message the row no longer shows.
     */
    private InboxMessage boundMessage;

    public TextMessageViewHolder(@NonNull TextMessageBinding itemView,
                                 InboxConversationAdapter.ItemActionListener listener,
                                 InboxConversationAdapter.MediaClickListener mediaClickListener,
                                 InboxConversationAdapter.MessageClickListener messageClickListener,
                                 Activity activity,
                                 boolean isReceived) {
        super(itemView, listener, mediaClickListener, messageClickListener, activity, isReceived);
        this.textBinding = itemView;
    }

    private void onLinkClick(String youtubeId, String imageUrl, View view) {
        Activity activity = activityRef.get();
        // A non-empty video id opens the video; only the image path checks that the activity is
        // still held.
        if (!TextUtils.isEmpty(youtubeId)) {
            YoutubeUtils.openYoutube(activity, youtubeId);
        } else if (activity != null) {
            DialogFullscreenBinding binding = DialogFullscreenBinding.inflate(LayoutInflater.from(activity));
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_FullScreen).create();
            // The dialog is shown before its content view is set. The pager gets a one-item list
            // holding the image URL, and tapping the page dismisses the dialog.
            dialog.show();
            final ArrayList<String> items = new ArrayList<>();
            items.add(imageUrl);
            binding.photoPager.setAdapter(new PhotoPagerAdapter(activity, items, "", (v) -> dismissDialog(dialog, v), null, ImageView.ScaleType.FIT_CENTER));
            dialog.setContentView(binding.getRoot());
        }
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private void bindLinkPreview(ImageView linkImg, String imageUrl, String youtubeId) {
        // Hidden when neither source is given. When the view is shown, an image URL takes priority
        // over a video id.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(youtubeId)) {
            linkImg.setVisibility(View.GONE);
        } else {
            linkImg.setVisibility(View.VISIBLE);
            linkImg.setOnClickListener(v -> onLinkClick(youtubeId, imageUrl, v));
            // Removes any long-press handler left on the preview from an earlier bind.
            linkImg.setOnLongClickListener(null);
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideProvider.with(TwineApplication.getInstance())
                        .load(imageUrl).into(linkImg);
            } else {
                GlideProvider.with(TwineApplication.getInstance())
                        .load(YoutubeUtils.youtubeThumbnailUrl(youtubeId))
                        .into(linkImg);
            }
        }
    }

    /**
     * Looks up the conversation and asks the service to save it asynchronously; a missing service
     * or conversation skips the update.
     */
    private void markConversationRead(int conversationId) {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null) {
            InboxConversation inboxConversation = service.getConversation(conversationId);
            if (inboxConversation != null) {
                service.updateConversationAsync(inboxConversation);
            }
        }
    }

    private void onSuggestionPicked(InboxMessage message, String imageUrl) {
        // Cache to message
        message.setThumbnailUrl(imageUrl);
        markConversationRead(message.getConversationId());
        // Caching and the conversation update happen before this check, so they run even after the
        // row has been rebound to another message.
        if (message != boundMessage) {
            return;
        }
        if (imageUrl != null) {
            // A found image becomes the preview with no video id, and a null result hides the
            // preview.
            bindLinkPreview(textBinding.linkPreview, imageUrl, null);
        } else {
            textBinding.linkPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(InboxMessage message, int totalSize, int type, boolean isLastInGroup, ArrayList<Long> selected) {
        super.bind(message, totalSize, type, isLastInGroup, selected);
        // Stored before the null check, so binding null also drops a pending lookup result for the
        // previous message.
        boundMessage = message;

        if (message == null) {
            return;
        }

        String messageContent = message.getContent();
        // The play icon is reset on every bind and shown again only when a video id is found.
        textBinding.youtubeIcon.setVisibility(View.GONE);

        //bind text content
        if (!TextUtils.isEmpty(messageContent)) {
            textBinding.messageText.setVisibility(View.VISIBLE);
            // Content containing "Sticker" is not formatted; its text is cleared instead.
            if (!messageContent.contains("Sticker")) {
                textBinding.messageText.setText(TextFormatter.format(messageContent.trim(), false));
            } else {
                textBinding.messageText.setText("");
            }
            // The preview starts hidden, and each branch below shows it only when it finds a
            // source.
            textBinding.linkPreview.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(message.getThumbnailUrl())) {
                bindLinkPreview(textBinding.linkPreview, message.getThumbnailUrl(), null);
            } else {
                String youtubeId;
                // The flag lets a null id be remembered. For example, the first bind of text
                // without a video link parses it, stores null and sets the flag, so later binds
                // skip extraction.
                if (message.isParsedYoutubeId()) {
                    youtubeId = message.getYoutubeId();
                } else {
                    youtubeId = YoutubeUtils.extractYoutubeId(messageContent);
                    message.setParsedYoutubeId(true);
                    message.setYoutubeId(youtubeId);
                }
                if (youtubeId != null) {
                    bindLinkPreview(textBinding.linkPreview, null, youtubeId);
                    textBinding.youtubeIcon.setVisibility(View.VISIBLE);
                } else {
                    final List<String> url = YoutubeUtils.extractUrls(messageContent);
                    // With no URLs found, the preview stays hidden and no lookup starts.
                    if (url.isEmpty()) {
                        textBinding.linkPreview.setVisibility(View.GONE);
                    } else {
                        // This lookup is asynchronous. The callback only binds the preview if
                        // this holder still shows the same message when it runs.
                        YoutubeUtils.findImage(url, (imageUrl) -> {
                            onSuggestionPicked(message, imageUrl);
                        });
                    }
                }
            }
        } else {
            // Empty content hides both the text and the preview; the play icon was already hidden
            // above.
            textBinding.messageText.setVisibility(View.GONE);
            textBinding.linkPreview.setVisibility(View.GONE);
        }
    }
}
