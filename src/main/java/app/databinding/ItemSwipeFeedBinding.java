/*
 * Wraps a swipeable conversation row. A horizontal swipe layout is the root; the visible content
 * holds the avatar, verified mark, name, title, message-type icon, message text, time and unread
 * counts; and further text views hold actions such as block/unblock and delete. The public
 * constructor maps the tree once into an 18-slot array, and the private constructor casts each
 * slot to its field, slot 0 being the root itself. bind attaches to a view already inflated from
 * view_conversation_item.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.innovate.RussianSocial.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class ItemSwipeFeedBinding extends StaticBinding {
    /**
     * Ids with underscores, such as tv_friend_user_name, end up in camel-case fields such as
     * tvFriendUserName. The slot number, not the name, is what links an id to its field.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipeLayoutContent, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.avatarView, 3);
        sViewsWithIds.put(R.id.avatarImage, 4);
        sViewsWithIds.put(R.id.imgVerified, 5);
        sViewsWithIds.put(R.id.tv_friend_user_name, 6);
        sViewsWithIds.put(R.id.titleText, 7);
        sViewsWithIds.put(R.id.iv_message_type, 8);
        sViewsWithIds.put(R.id.tv_message, 9);
        sViewsWithIds.put(R.id.messageText, 10);
        sViewsWithIds.put(R.id.tv_time_description, 11);
        sViewsWithIds.put(R.id.tv_new_message_count, 12);
        sViewsWithIds.put(R.id.badgeView, 13);
        sViewsWithIds.put(R.id.indicatorView, 14);
        sViewsWithIds.put(R.id.tv_block_unblock, 15);
        sViewsWithIds.put(R.id.tv_delete, 16);
        sViewsWithIds.put(R.id.actionButton, 17);
    }

    /**
     * Taken from slot 0, the mapped root, so it has no id entry above. The layout's root must be
     * this swipe layout type, or the cast throws.
     */
    @NonNull
    public final com.mingle.global.widgets.swipelayout.view.SwipeHorizontalLayout swipeLayout;

    @NonNull
    public final ConstraintLayout swipeLayoutContent;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final CircleImageView avatarView;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final CircleImageView imgVerified;

    @NonNull
    public final TextView tvFriendUserName;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView ivMessageType;

    /**
     * Declared as an emoji-capable text view, unlike messageText; the layout must use that widget
     * at tv_message for the cast at slot 9 to pass.
     */
    @NonNull
    public final EmojiAppCompatTextView tvMessage;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView tvTimeDescription;

    @NonNull
    public final TextView tvNewMessageCount;

    @NonNull
    public final TextView badgeView;

    /**
     * Typed as a plain View, so any widget can sit at indicatorView without breaking the cast at
     * slot 14.
     */
    @NonNull
    public final View indicatorView;

    @NonNull
    public final TextView tvBlockUnblock;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final Button actionButton;

    public ItemSwipeFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the highest slot, 17, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private ItemSwipeFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.swipeLayout = (com.mingle.global.widgets.swipelayout.view.SwipeHorizontalLayout) bindings[0];
        this.swipeLayoutContent = (ConstraintLayout) bindings[1];
        this.contentLayout = (LinearLayout) bindings[2];
        this.avatarView = (CircleImageView) bindings[3];
        this.avatarImage = (CircleImageView) bindings[4];
        this.imgVerified = (CircleImageView) bindings[5];
        this.tvFriendUserName = (TextView) bindings[6];
        this.titleText = (TextView) bindings[7];
        this.ivMessageType = (ImageView) bindings[8];
        this.tvMessage = (EmojiAppCompatTextView) bindings[9];
        this.messageText = (TextView) bindings[10];
        this.tvTimeDescription = (TextView) bindings[11];
        this.tvNewMessageCount = (TextView) bindings[12];
        this.badgeView = (TextView) bindings[13];
        this.indicatorView = (View) bindings[14];
        this.tvBlockUnblock = (TextView) bindings[15];
        this.tvDelete = (TextView) bindings[16];
        // actionButton is the last slot, so an added view would take index 18 and the count above
        // would grow to 19.
        this.actionButton = (Button) bindings[17];
        setRootTag(root);
    }

    public static ItemSwipeFeedBinding bind(@NonNull View view) {
        return ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_conversation_item);
    }
}
