/*
 * Concrete binding for the input bar. The static table maps each view id to a slot from 1 to 17,
 * and mapBindings fills an 18-slot array from the root view. The private constructor casts each
 * slot to its type and passes them to BaseStickerPanelBinding in slot order. Slot 0 is not in the
 * table and is passed as rootLayout.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.emoji.widget.EmojiAppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

public class StickerPanelBinding extends BaseStickerPanelBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers must match the casts and argument positions in the private constructor. A
        // new view needs an entry here, a larger array size and a matching cast.
        sViewsWithIds.put(R.id.overlayContainer, 1);
        sViewsWithIds.put(R.id.stickerFrame, 2);
        sViewsWithIds.put(R.id.stickerContainer, 3);
        sViewsWithIds.put(R.id.stickerList, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.captionInput, 6);
        sViewsWithIds.put(R.id.inputRow, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.emojiButton, 9);
        sViewsWithIds.put(R.id.attachButton, 10);
        sViewsWithIds.put(R.id.mediaButton, 11);
        sViewsWithIds.put(R.id.audioButton, 12);
        sViewsWithIds.put(R.id.stickerButton, 13);
        sViewsWithIds.put(R.id.closeButton, 14);
        sViewsWithIds.put(R.id.messageInput, 15);
        sViewsWithIds.put(R.id.sendButton, 16);
        sViewsWithIds.put(R.id.popupContainer, 17);
    }

    public StickerPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one more than the highest slot in sViewsWithIds, so every index from 0 to 17
        // exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private StickerPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast trusts the view found for that id; a view of another type at one of these ids
        // throws ClassCastException here.
        super(bindingComponent, root, (FrameLayout) bindings[0]
                , (FrameLayout) bindings[1]
                , (com.mingle.sticker.widget.StickerFrame) bindings[2]
                , (FrameLayout) bindings[3]
                , (RecyclerView) bindings[4]
                , (ProgressBar) bindings[5]
                , (EditText) bindings[6]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (ImageView) bindings[11]
                , (ImageView) bindings[12]
                , (ImageView) bindings[13]
                , (ImageView) bindings[14]
                , (EmojiAppCompatEditText) bindings[15]
                , (ImageView) bindings[16]
                , (FrameLayout) bindings[17]
        );
        setRootTag(root);
    }
}
