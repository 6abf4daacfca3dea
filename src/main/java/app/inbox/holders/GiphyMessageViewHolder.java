/*
 * Binds a chat row that shows an animated image from the message's GIF content. After the base
 * class styles the row, bindGiphy clears the bubble background, shows a loading indicator and
 * loads the content's mobile URL into the image view. The load listener hides the indicator on
 * both success and failure. Rows without that content keep the base styling untouched.
 */
package app.inbox.holders;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxGiphyContent;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.twine.TwineApplication;

import app.adapters.InboxConversationAdapter;
import app.viewholder.GiphyMessageBinding;
import app.util.GlideProvider;

import java.util.ArrayList;

public class GiphyMessageViewHolder extends MessageViewHolder {
    protected final GiphyMessageBinding giphyBinding;

    public GiphyMessageViewHolder(@NonNull GiphyMessageBinding itemView,
                                  InboxConversationAdapter.ItemActionListener listener,
                                  InboxConversationAdapter.MediaClickListener mediaClickListener,
                                  InboxConversationAdapter.MessageClickListener messageClickListener,
                                  Activity activity,
                                  boolean isReceived) {
        super(itemView, listener, mediaClickListener, messageClickListener, activity, isReceived);
        this.giphyBinding = itemView;

    }

    private void bindGiphy(InboxMessage message, View view) {
        // Returning here skips the background reset as well, so such a row keeps the bubble
        // drawable from the base bind.
        if (message == null || message.getGiphyContent() == null) {
            return;
        }
        // reset background
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.tw_transparent_color));

        InboxGiphyContent giphyContent = message.getGiphyContent();
        // The indicator is shown before every load, and only the two listener callbacks below hide
        // it again.
        giphyBinding.loadingView.setVisibility(View.VISIBLE);

        // The request is built on the application context, but the placeholder color is resolved
        // from the activity reference, so that activity must still be held when this runs.
        GlideProvider.with(TwineApplication.getInstance()).load(giphyContent.getMobileUrl())
                .placeholder(new ColorDrawable(ContextCompat.getColor(activityRef.get(), R.color.tw_primaryColor)))
                .error(R.drawable.ic_sticker_recent_empty)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        giphyBinding.loadingView.setVisibility(View.GONE);
                        // Returning false lets the image library go on to show the error drawable
                        // set above.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, @NonNull Object model, @NonNull Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        giphyBinding.loadingView.setVisibility(View.GONE);
                        // Returning false lets the image library place the loaded image into the
                        // view itself.
                        return false;
                    }
                }).into(giphyBinding.giphyImage);
    }


    @Override
    public void bind(InboxMessage message, int totalSize, int type, boolean isLastInGroup, ArrayList<Long> selected) {
        super.bind(message, totalSize, type, isLastInGroup, selected);

        // Runs after the base bind, so the transparent background replaces the bubble drawable
        // chosen there.
        bindGiphy(message, giphyBinding.bubble);
    }
}
