/*
 * An ArrayAdapter over Emojicon items. Each cell is a plain TextView at text size 28, reusing a
 * recycled view when it is a TextView. Taps go to one listener that can be set at any time.
 */
package ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.emoji.Emojicon;

import java.util.List;

/**
 * The emoji grid's items: each emoji as a text cell that reports its click.
 */
public class EmojiconClickHolder extends ArrayAdapter<Emojicon> {
    private OnEmojiconClickedListener listener;

    public EmojiconClickHolder(Context context, List<Emojicon> emojis) {
        // Resource id 0 is passed because getView builds its own views and never inflates one.
        super(context, 0, emojis);
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        Emojicon emojicon = getItem(position);
        view.setTextSize(28);
        view.setText(emojicon.getEmoji());
        // A new click listener is set on every bind, so a reused cell reports the emoji now at its
        // position. The field is read at click time, so a listener set later still takes effect.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiconClicked(emojicon);
            }
        });
        return view;
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
