/*
 * Concrete binding for a conversation layout with 47 slots. Forty-four views, matched by id into
 * slots 1 to 44, and slot 0 are passed to the parent constructor. The views in slots 45 and 46 are
 * ViewStubs, each wrapped in a ViewStubProxy and told that this binding contains it. There are no
 * variables, so the data-binding hooks do nothing or return false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.innovate.RussianSocial.R;
import com.mingle.sticker.widget.StickersKeyboardLayout;

public class InboxConversationBindingImpl extends InboxConversationBinding {
    /**
     * Forty-six entries using slots 1 to 46. The stubs take the last two slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.buttonSend, 1);
        sViewsWithIds.put(R.id.cardAttachment, 2);
        sViewsWithIds.put(R.id.cardSticker, 3);
        sViewsWithIds.put(R.id.fabAction, 4);
        sViewsWithIds.put(R.id.ivEmoji, 5);
        sViewsWithIds.put(R.id.ivMedia, 6);
        sViewsWithIds.put(R.id.layoutMedia, 7);
        sViewsWithIds.put(R.id.ivAvatar, 8);
        sViewsWithIds.put(R.id.layoutBottom, 9);
        sViewsWithIds.put(R.id.layoutRelative, 10);
        sViewsWithIds.put(R.id.frameOverlay, 11);
        sViewsWithIds.put(R.id.layoutInput, 12);
        sViewsWithIds.put(R.id.layoutStickerPanel, 13);
        sViewsWithIds.put(R.id.layoutActions, 14);
        sViewsWithIds.put(R.id.rvMessages, 15);
        sViewsWithIds.put(R.id.rvStickers, 16);
        sViewsWithIds.put(R.id.stickersKeyboard, 17);
        sViewsWithIds.put(R.id.viewDivider, 18);
        sViewsWithIds.put(R.id.tvName, 19);
        sViewsWithIds.put(R.id.tvTime, 20);
        sViewsWithIds.put(R.id.tvStatus, 21);
        sViewsWithIds.put(R.id.tvCount, 22);
        sViewsWithIds.put(R.id.tvTitle, 23);
        sViewsWithIds.put(R.id.messageList, 24);
        sViewsWithIds.put(R.id.iceBreakList, 25);
        sViewsWithIds.put(R.id.iceBreakContainer, 26);
        sViewsWithIds.put(R.id.scrollBottomButton, 27);
        sViewsWithIds.put(R.id.newMessageButton, 28);
        sViewsWithIds.put(R.id.verifyPhotoBanner, 29);
        sViewsWithIds.put(R.id.readReceiptButton, 30);
        sViewsWithIds.put(R.id.iceBreakOverlay, 31);
        sViewsWithIds.put(R.id.unblockButton, 32);
        sViewsWithIds.put(R.id.sayHiButton, 33);
        sViewsWithIds.put(R.id.remindReceivedLayout, 34);
        sViewsWithIds.put(R.id.loadingMoreView, 35);
        sViewsWithIds.put(R.id.iceBreakArrow, 36);
        sViewsWithIds.put(R.id.blockedLayout, 37);
        sViewsWithIds.put(R.id.verifyPhotoTitle, 38);
        sViewsWithIds.put(R.id.remindReceivedText, 39);
        sViewsWithIds.put(R.id.powerAccountText, 40);
        sViewsWithIds.put(R.id.keyboardLayout, 41);
        sViewsWithIds.put(R.id.inputOverlay, 42);
        sViewsWithIds.put(R.id.iceBreakTitle, 43);
        sViewsWithIds.put(R.id.iceBreakHeader, 44);
        sViewsWithIds.put(R.id.matchedStub, 45);
        sViewsWithIds.put(R.id.remindSentStub, 46);
    }

    public InboxConversationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 47 slots cover indexes 0 to 46.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, null, sViewsWithIds));
    }

    private InboxConversationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order differs from slot order. Slot 0 sits between slots 10 and
        // 11, and the two stub slots come before slots 24 to 44. Each view's position in this
        // list, not its slot number, decides which parent field receives it. Slot 0 has no entry
        // in the id table and is read as a ConstraintLayout.
        super(bindingComponent, root, 0
                , (AppCompatButton) bindings[1]
                , (CardView) bindings[2]
                , (CardView) bindings[3]
                , (FloatingActionButton) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (FrameLayout) bindings[7]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[9]
                , (RelativeLayout) bindings[10]
                , (ConstraintLayout) bindings[0]
                , (FrameLayout) bindings[11]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[14]
                , (RecyclerView) bindings[15]
                , (RecyclerView) bindings[16]
                , (StickersKeyboardLayout) bindings[17]
                , (View) bindings[18]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , new ViewStubProxy((ViewStub) bindings[45])
                , new ViewStubProxy((ViewStub) bindings[46])
                , (RecyclerView) bindings[24]
                , (RecyclerView) bindings[25]
                , (LinearLayout) bindings[26]
                , (ImageView) bindings[27]
                , (Button) bindings[28]
                , (LinearLayout) bindings[29]
                , (Button) bindings[30]
                , (View) bindings[31]
                , (Button) bindings[32]
                , (Button) bindings[33]
                , (LinearLayout) bindings[34]
                , (ProgressBar) bindings[35]
                , (ImageView) bindings[36]
                , (LinearLayout) bindings[37]
                , (TextView) bindings[38]
                , (TextView) bindings[39]
                , (TextView) bindings[40]
                , (StickersKeyboardLayout) bindings[41]
                , (FrameLayout) bindings[42]
                , (TextView) bindings[43]
                , (LinearLayout) bindings[44]
        );
        // Must run after the parent constructor has stored the two proxies. Once set, any layout
        // later inflated from either stub is bound with this binding as its container.
        this.viewStub.setContainingBinding(this);
        this.secondViewStub.setContainingBinding(this);
        // Set last so the tag points to a binding whose fields and stub proxies are all ready.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is rejected with false.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because nothing is ever queued for binding.
        return false;
    }

    /**
     * Empty because no bound expressions exist to mark dirty.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields registered, no change can arrive that needs handling.
        return false;
    }

    /**
     * Nothing to execute. The views are driven entirely by code that holds this binding.
     */
    @Override
    protected void executeBindings() {
    }
}
