/*
 * ConstraintLayout that adds an EmojiFragment into itself and passes an emoji click listener to
 * it. The listener may be set before or after the fragment is shown, since both methods hand it to
 * the current fragment.
 */
package com.mingle.sticker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.emoji.EmojiFragment;
import ui.adapter.EmojiconClickHolder;

public class StickerFrame extends ConstraintLayout {

    private EmojiconClickHolder.OnEmojiconClickedListener emojiconClickListener;

    private EmojiFragment emojiFragment;

    public StickerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEmojiFragment() {

        Context context = this.getContext();
        // The fragment is added only when the view's context is an AppCompatActivity; otherwise
        // emojiFragment keeps its previous value.
        if (context instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            // Each call creates and adds a new fragment, using this view's id as the container.
            // commitAllowingStateLoss lets the commit run even after the activity has saved its
            // state.
            emojiFragment = new EmojiFragment();
            fragmentManager.beginTransaction()
                .add(getId(), emojiFragment, EmojiFragment.class.getName()).commitAllowingStateLoss();
        }

        // Passes on any listener stored before the fragment existed.
        if (emojiFragment !=null) {
           emojiFragment.setEmojiListener(emojiconClickListener);
        }
    }


    public void setOnEmojiconClickedListener(EmojiconClickHolder.OnEmojiconClickedListener onEmojiconClickedListener) {
        this.emojiconClickListener = onEmojiconClickedListener;
        // If a fragment is already shown, it receives the new listener right away.
        if (emojiFragment != null) {
           emojiFragment.setEmojiListener(emojiconClickListener);
        }
    }
}
