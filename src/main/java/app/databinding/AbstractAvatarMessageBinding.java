/*
 * Typed holder for a message row's triangle image, background image, circular avatar and
 * emoji-capable text. Subclasses find the four views and hand them to the protected constructor,
 * which stores each in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AbstractAvatarMessageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgTriangle;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final CircleImageView ivUserAvatar;

    @NonNull
    public final EmojiAppCompatTextView tvMessage;

    protected AbstractAvatarMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgTriangle, ImageView ivBackground, CircleImageView ivUserAvatar, EmojiAppCompatTextView tvMessage) {
        // _localFieldCount goes straight to ViewDataBinding, which sizes its observer tracking
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.imgTriangle = imgTriangle;
        this.ivBackground = ivBackground;
        this.ivUserAvatar = ivUserAvatar;
        this.tvMessage = tvMessage;
    }
}
