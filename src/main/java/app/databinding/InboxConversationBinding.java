/*
 * Gives a conversation screen typed access to its views: message and sticker lists, the input and
 * action areas, header texts, overlays and two view-stub proxies. It also holds a second group of
 * chat-screen views such as ice-break controls, banners, blocked and remind layouts and a loading
 * indicator. Every field is final and is set from a constructor argument of the same name. The two
 * stub proxies are exposed twice, under their own names and as matchedStub and remindSentStub,
 * which refer to the same objects. Instances come from inflate or inflateWith, which inflate the
 * conversation layout resource and return its binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.innovate.RussianSocial.R;
import com.mingle.sticker.widget.StickersKeyboardLayout;

public abstract class InboxConversationBinding extends ViewDataBinding {
    // views
    @Nullable
    public final AppCompatButton buttonSend;
    /**
     * Views in this first group are annotated as possibly null, so callers should check each one
     * before use.
     */
    @Nullable
    public final CardView cardAttachment;
    @Nullable
    public final CardView cardSticker;
    @Nullable
    public final FloatingActionButton fabAction;
    @Nullable
    public final FrameLayout frameOverlay;
    @Nullable
    public final ImageView ivAvatar;
    @Nullable
    public final ImageView ivEmoji;
    @Nullable
    public final ImageView ivMedia;
    @Nullable
    public final LinearLayout layoutActions;
    @Nullable
    public final LinearLayout layoutBottom;
    @Nullable
    public final LinearLayout layoutInput;
    @Nullable
    public final FrameLayout layoutMedia;
    @Nullable
    public final LinearLayout layoutStickerPanel;
    @Nullable
    public final RelativeLayout layoutRelative;
    @Nullable
    public final ConstraintLayout layoutRoot;
    @Nullable
    public final RecyclerView rvMessages;
    @Nullable
    public final RecyclerView rvStickers;
    @Nullable
    public final StickersKeyboardLayout stickersKeyboard;
    @Nullable
    public final TextView tvCount;
    @Nullable
    public final TextView tvStatus;
    @Nullable
    public final TextView tvTime;
    @Nullable
    public final TextView tvTitle;
    @Nullable
    public final TextView tvName;
    @Nullable
    public final View viewDivider;
    /**
     * Both proxies are annotated non-null, unlike the views above. A ViewStubProxy wraps a stub
     * whose layout is inflated later, and after that it gives access to the inflated root and its
     * binding through the same object.
     */
    @NonNull
    public final ViewStubProxy viewStub, secondViewStub;
    // the chat screen's views (ConversationFragment)
    public final RecyclerView messageList;
    /**
     * The fields from here on carry no nullability annotation, and this class does not check them,
     * so each holds exactly what the subclass passed, null included.
     */
    public final RecyclerView iceBreakList;
    public final LinearLayout iceBreakContainer;
    public final ImageView scrollBottomButton;
    public final Button newMessageButton;
    public final LinearLayout verifyPhotoBanner;
    public final Button readReceiptButton;
    public final View iceBreakOverlay;
    public final Button unblockButton;
    public final Button sayHiButton;
    public final LinearLayout remindReceivedLayout;
    public final ProgressBar loadingMoreView;
    public final ImageView iceBreakArrow;
    public final LinearLayout blockedLayout;
    public final TextView verifyPhotoTitle;
    public final TextView remindReceivedText;
    public final TextView powerAccountText;
    public final StickersKeyboardLayout keyboardLayout;
    public final FrameLayout inputOverlay;
    public final TextView iceBreakTitle;
    public final LinearLayout iceBreakHeader;
    /**
     * The constructor assigns the viewStub parameter to this field, so matchedStub and viewStub
     * are one proxy. Inflating or reading through either name sees the same state.
     */
    public final ViewStubProxy matchedStub;
    /**
     * Assigned from the secondViewStub parameter, so it is the same proxy as secondViewStub.
     */
    public final ViewStubProxy remindSentStub;

    /**
     * A subclass must pass every view in this fixed parameter order, which differs from the field
     * order. Neighbouring parameters often share a type, such as the five TextViews from tvName to
     * tvTitle or the Buttons in the second group. A swapped pair therefore still compiles and only
     * shows up as the wrong view at run time.
     */
    protected InboxConversationBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
            final int _localFieldCount
            , @Nullable final AppCompatButton buttonSend
            , @Nullable final CardView cardAttachment
            , @Nullable final CardView cardSticker
            , @Nullable final FloatingActionButton fabAction
            , @Nullable final ImageView ivEmoji
            , @Nullable final ImageView ivMedia
            , @Nullable final FrameLayout layoutMedia
            , @Nullable final ImageView ivAvatar
            , @Nullable final LinearLayout layoutBottom
            , @Nullable final RelativeLayout layoutRelative
            , @Nullable final ConstraintLayout layoutRoot
            , @Nullable final FrameLayout frameOverlay
            , @Nullable final LinearLayout layoutInput
            , @Nullable final LinearLayout layoutStickerPanel
            , @Nullable final LinearLayout layoutActions
            , @Nullable final RecyclerView rvMessages
            , @Nullable final RecyclerView rvStickers
            , @Nullable final StickersKeyboardLayout stickersKeyboard
            , @Nullable final View viewDivider
            , @Nullable final TextView tvName
            , @Nullable final TextView tvTime
            , @Nullable final TextView tvStatus
            , @Nullable final TextView tvCount
            , @Nullable final TextView tvTitle
            , @NonNull final ViewStubProxy viewStub
            , @NonNull final ViewStubProxy secondViewStub
            , final RecyclerView messageList
            , final RecyclerView iceBreakList
            , final LinearLayout iceBreakContainer
            , final ImageView scrollBottomButton
            , final Button newMessageButton
            , final LinearLayout verifyPhotoBanner
            , final Button readReceiptButton
            , final View iceBreakOverlay
            , final Button unblockButton
            , final Button sayHiButton
            , final LinearLayout remindReceivedLayout
            , final ProgressBar loadingMoreView
            , final ImageView iceBreakArrow
            , final LinearLayout blockedLayout
            , final TextView verifyPhotoTitle
            , final TextView remindReceivedText
            , final TextView powerAccountText
            , final StickersKeyboardLayout keyboardLayout
            , final FrameLayout inputOverlay
            , final TextView iceBreakTitle
            , final LinearLayout iceBreakHeader
    ) {
        // The base class must be set up with the component, root and observed-field count before
        // any field is assigned, because Java requires the super call first.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonSend = buttonSend;
        this.cardAttachment = cardAttachment;
        this.cardSticker = cardSticker;
        this.fabAction = fabAction;
        this.ivEmoji = ivEmoji;
        this.ivMedia = ivMedia;
        this.layoutMedia = layoutMedia;
        this.ivAvatar = ivAvatar;
        this.layoutBottom = layoutBottom;
        this.layoutRelative = layoutRelative;
        this.layoutRoot = layoutRoot;
        this.frameOverlay = frameOverlay;
        this.layoutInput = layoutInput;
        this.layoutStickerPanel = layoutStickerPanel;
        this.layoutActions = layoutActions;
        this.rvMessages = rvMessages;
        this.rvStickers = rvStickers;
        this.stickersKeyboard = stickersKeyboard;
        this.viewDivider = viewDivider;
        this.tvName = tvName;
        this.tvTime = tvTime;
        this.tvStatus = tvStatus;
        this.tvCount = tvCount;
        this.tvTitle = tvTitle;
        this.viewStub = viewStub;
        this.secondViewStub = secondViewStub;
        // Nothing here ties messageList to rvMessages or keyboardLayout to stickersKeyboard. Each
        // comes from its own parameter, so they may be the same view or different views, depending
        // on the caller.
        this.messageList = messageList;
        this.iceBreakList = iceBreakList;
        this.iceBreakContainer = iceBreakContainer;
        this.scrollBottomButton = scrollBottomButton;
        this.newMessageButton = newMessageButton;
        this.verifyPhotoBanner = verifyPhotoBanner;
        this.readReceiptButton = readReceiptButton;
        this.iceBreakOverlay = iceBreakOverlay;
        this.unblockButton = unblockButton;
        this.sayHiButton = sayHiButton;
        this.remindReceivedLayout = remindReceivedLayout;
        this.loadingMoreView = loadingMoreView;
        this.iceBreakArrow = iceBreakArrow;
        this.blockedLayout = blockedLayout;
        this.verifyPhotoTitle = verifyPhotoTitle;
        this.remindReceivedText = remindReceivedText;
        this.powerAccountText = powerAccountText;
        this.keyboardLayout = keyboardLayout;
        this.inputOverlay = inputOverlay;
        this.iceBreakTitle = iceBreakTitle;
        this.iceBreakHeader = iceBreakHeader;
        // These assignments reuse the viewStub and secondViewStub parameters instead of taking new
        // arguments. That is why the constructor has no parameters for them.
        this.matchedStub = viewStub;
        this.remindSentStub = secondViewStub;
    }

    @Nullable
    public static InboxConversationBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Uses the application-wide default component, which is null when none has been set.
        return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static InboxConversationBinding inflateWith(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters, and the caller must add
        // the returned binding's root view itself.
        return ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_inbox_conversation, root, attachToRoot, bindingComponent);
    }
}
