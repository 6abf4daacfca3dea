package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base binding for a user card with two avatars, a badge and several text views.
 */
public abstract class UserCardBinding extends ViewDataBinding {

  public final TextView titleText;

  public final ConstraintLayout cardLayout;

  public final CircleImageView avatarImage;

  public final ImageView badgeImage;

  public final CircleImageView secondAvatarImage;

  public final ConstraintLayout infoLayout;

  public final TextView nameText;

  public final TextView subtitleText;

  public final EmojiAppCompatTextView emojiText;

  public final TextView countText;

  /**
   * avatarImage and secondAvatarImage share a type, and so do the four TextViews, so a swapped
   * argument compiles and shows the wrong view.
   */
  protected UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ConstraintLayout cardLayout, CircleImageView avatarImage,
      ImageView badgeImage, CircleImageView secondAvatarImage, ConstraintLayout infoLayout,
      TextView nameText, TextView subtitleText, EmojiAppCompatTextView emojiText,
      TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.cardLayout = cardLayout;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.secondAvatarImage = secondAvatarImage;
    this.infoLayout = infoLayout;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.emojiText = emojiText;
    this.countText = countText;
  }
}
