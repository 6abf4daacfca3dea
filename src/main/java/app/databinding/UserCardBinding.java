/*
 * Holds final references to a card of user views: a subclass passes in ten of them, and the
 * constructor looks up eight more by id under the root. The passed-in fields must follow the
 * parameter order, where several share the TextView, ConstraintLayout or CircleImageView type.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.innovate.RussianSocial.R;

import de.hdodenhof.circleimageview.CircleImageView;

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

  /** The row of a charm (CharmsAdapter): these views are found by id in the root. */
  public final CircleImageView avatarView;

  public final TextView messageText;

  public final View rewardLayout;

  public final ImageView rewardIcon;

  public final TextView rewardText;

  public final TextView unreadCountView;

  public final TextView timeText;

  public final View verifiedBadge;

  protected UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ConstraintLayout cardLayout, CircleImageView avatarImage,
      ImageView badgeImage, CircleImageView secondAvatarImage, ConstraintLayout infoLayout,
      TextView nameText, TextView subtitleText, EmojiAppCompatTextView emojiText,
      TextView countText) {
    // super runs before the lookups, and _root must be non-null because findViewById is called on
    // it directly.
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
    // findViewById searches the root and its descendants and returns null for an id it does not
    // find, so any of these eight fields is null in a layout without that view. The generic result
    // is cast to each field's type, so an id on a view of another type throws ClassCastException
    // here.
    this.avatarView = _root.findViewById(R.id.avatarView);
    this.messageText = _root.findViewById(R.id.messageText);
    this.rewardLayout = _root.findViewById(R.id.rewardLayout);
    this.rewardIcon = _root.findViewById(R.id.rewardIcon);
    this.rewardText = _root.findViewById(R.id.rewardText);
    this.unreadCountView = _root.findViewById(R.id.unreadCountView);
    this.timeText = _root.findViewById(R.id.timeText);
    this.verifiedBadge = _root.findViewById(R.id.verifiedBadge);
  }
}
