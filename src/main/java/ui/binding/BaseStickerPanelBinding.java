/*
 * Data-binding base for the input bar layout. It holds a reference to each view of the panel, from
 * the sticker overlay and list to the toolbar buttons, message field and popup container. Each
 * reference is a public final field set once in the constructor. The static inflate builds it
 * through ViewDataBinding.inflateInternal for layout_input_bar.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;

import app.databinding.StaticBinding;

public abstract class BaseStickerPanelBinding extends StaticBinding {
    /**
     * The layout's root, passed apart from _root; StickerPanelBinding takes it from slot 0 of its
     * bindings array.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout overlayContainer;

    @NonNull
    public final com.mingle.sticker.widget.StickerFrame stickerFrame;

    @NonNull
    public final FrameLayout stickerContainer;

    @NonNull
    public final RecyclerView stickerList;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * A plain EditText; messageInput below is the emoji-aware field.
     */
    @NonNull
    public final EditText captionInput;

    @NonNull
    public final LinearLayout inputRow;

    @NonNull
    public final LinearLayout toolbar;

    @NonNull
    public final ImageView emojiButton;

    @NonNull
    public final ImageView attachButton;

    @NonNull
    public final ImageView mediaButton;

    @NonNull
    public final ImageView audioButton;

    @NonNull
    public final ImageView stickerButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final EmojiAppCompatEditText messageInput;

    @NonNull
    public final ImageView sendButton;

    @NonNull
    public final FrameLayout popupContainer;

    /**
     * Parameters follow the slot order in which StickerPanelBinding extracts them. Swapping two of
     * the same type would still compile but wire the wrong views.
     */
    protected BaseStickerPanelBinding(Object _bindingComponent, View _root, FrameLayout rootLayout, FrameLayout overlayContainer, com.mingle.sticker.widget.StickerFrame stickerFrame, FrameLayout stickerContainer, RecyclerView stickerList, ProgressBar progressBar, EditText captionInput, LinearLayout inputRow, LinearLayout toolbar, ImageView emojiButton, ImageView attachButton, ImageView mediaButton, ImageView audioButton, ImageView stickerButton, ImageView closeButton, EmojiAppCompatEditText messageInput, ImageView sendButton, FrameLayout popupContainer) {
        super(_bindingComponent, _root);
        this.rootLayout = rootLayout;
        this.overlayContainer = overlayContainer;
        this.stickerFrame = stickerFrame;
        this.stickerContainer = stickerContainer;
        this.stickerList = stickerList;
        this.progressBar = progressBar;
        this.captionInput = captionInput;
        this.inputRow = inputRow;
        this.toolbar = toolbar;
        this.emojiButton = emojiButton;
        this.attachButton = attachButton;
        this.mediaButton = mediaButton;
        this.audioButton = audioButton;
        this.stickerButton = stickerButton;
        this.closeButton = closeButton;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.popupContainer = popupContainer;
    }

    @NonNull
    public static BaseStickerPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so the binding created for layout_input_bar is returned as
        // this type. attachToRoot has LayoutInflater's meaning.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_input_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
