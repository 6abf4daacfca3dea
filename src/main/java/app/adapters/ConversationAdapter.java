/*
 * Builds the inbox list shown by a RecyclerView: an optional account header, an optional invite
 * header, then the non-null conversations, all wrapped in NativeAdWrapper, with native ad wrappers
 * placed among them. setHeaders is the refresh path: it rebuilds the working list from the shared
 * conversations list, inserts ads, then submits a copy to ListAdapter, whose
 * ConversationDiffCallback decides which rows change. getItemViewType sorts each submitted wrapper
 * into one of five numeric types, and onCreateViewHolder and onBindViewHolder must use the same
 * numbers to pick and fill the holder. Detach and recycle hooks release per-holder resources.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.twine.models.NativeAdWrapper;
import com.mingle.twine.models.User;

import ads.NativeAdManager;

import app.blockedusers.InboxFragment2;
import app.databinding.NativeAdBinding;
import app.feed2.FanFeedViewHolder;
import app.feed2.InboxConversationViewHolder;
import app.feed2.NativeAdListViewHolder;
import app.feed2.SimpleViewHolder;
import app.feed2.SwipeFeedViewHolder;
import helpers.ConversationHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConversationAdapter extends ListAdapter<NativeAdWrapper<InboxConversation>, RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on the next
     * setHeaders call.
     */
    private final List<InboxConversation> conversations;
    /**
     * Working list rebuilt on each refresh; only a copy of it is ever submitted for display.
     */
    private final List<NativeAdWrapper<InboxConversation>> items;
    private final ConversationListener listener;
    private final int adInterval;
    private final String placement;
    /**
     * Null means no account header row; the same holds for inviteHeader.
     */
    private InboxFragment2.FeedUserItem accountHeader;
    private InboxFragment2.RandomRewardItem inviteHeader;
    private final User user;

    /**
     * Only stores inputs and reads ad settings; nothing is shown until setHeaders submits a list.
     */
    @SuppressLint("CheckResult")
    public ConversationAdapter(final User user, final List<InboxConversation> conversations, final ConversationListener listener) {
        super(new ConversationDiffCallback());
        this.user = user;
        this.conversations = conversations;
        this.items = new ArrayList<>();
        this.listener = listener;
        adInterval = NativeAdManager.getNativeCount(NativeAdManager.NativeAdPlacement.INBOX_CONVERSATION); // Show native ads every x items
        placement = NativeAdManager.getPlacementName(NativeAdManager.NativeAdPlacement.INBOX_CONVERSATION); // Native ad placement name
    }

    /**
     * Ads go into the working list after the headers and conversations are in it, so every ad
     * position counts header rows too.
     */
    private void insertNativeAds() {
        removeInvalidItems();
        if (!NativeAdManager.isNativeAdEnabled()) {
            return;
        }
        final int size = items.size();
        // A list of 3 to 9 rows gets one ad at its end; for example 2 headers plus 4 conversations
        // give 6 rows, then an ad as row 7.
        if (size >= 3 && size < 10) {
            // 1 ad when inbox items are between 3 and 9
            NativeAd ad = NativeAdManager.getAppodealNativeAd();
            if (ad != null) {
                if (!items.get(size - 1).hasItemContent()) {
                    items.set(size - 1, new NativeAdWrapper<>(ad));
                } else {
                    items.add(new NativeAdWrapper<>(ad));
                }
            }
        } else {
            // Lists under 3 rows or of 10 and more rows use the interval rule below.
            int i = 0; // number of ad slots passed so far
            if (adInterval == items.size()) {
                // appending a single ad at the end of the list
                NativeAd ad = NativeAdManager.getAppodealNativeAd();
                if (ad != null) {
                    items.add(new NativeAdWrapper<>(ad));
                }
            } else {
                //insert ads based on adInterval
                for (int index = adInterval; index < items.size(); index = ((i + 1) * adInterval) + i) {
                    // When no ad is available this slot is skipped, yet i still grows, so later
                    // slots keep their computed spacing.
                    if (NativeAdManager.getAppodealNativeAd() != null) {
                        if (!items.get(index).hasItemContent()) {
                            items.set(index, new NativeAdWrapper<>(NativeAdManager.getAppodealNativeAd()));
                        } else {
                            items.add(index, new NativeAdWrapper<>(NativeAdManager.getAppodealNativeAd()));
                        }
                    }
                    i++;
                }

            }
        }
    }

    /**
     * A conversation with no messages fails this check and, since it has content, ends up as type
     * 5, the empty row.
     */
    private boolean isConversationAt(int position) {
        final NativeAdWrapper<InboxConversation> wrapper = getWrapper(position);
        return wrapper.hasItemContent()
                && !CollectionUtils.isEmpty(wrapper.getItemContent().getMessages());
    }

    /**
     * Ad wrappers are shown as empty rows while native ads are disabled.
     */
    private boolean isNativeAdAt(int position) {
        final NativeAdWrapper<InboxConversation> wrapper = getWrapper(position);
        return (NativeAdManager.isNativeAdEnabled()) && !wrapper.hasItemContent();
    }

    private boolean isAccountHeaderAt(int position) {
        final NativeAdWrapper<InboxConversation> wrapper = getWrapper(position);
        return wrapper.hasItemContent()
                && wrapper.getItemContent() instanceof InboxFragment2.FeedUserItem;
    }

    private boolean isInviteHeaderAt(int position) {
        final NativeAdWrapper<InboxConversation> wrapper = getWrapper(position);
        return wrapper.hasItemContent()
                && wrapper.getItemContent() instanceof InboxFragment2.RandomRewardItem;
    }

    /**
     * Drops every wrapper without item content, so ads are placed on a list of content rows only.
     */
    private void removeInvalidItems() {
        final Iterator<NativeAdWrapper<InboxConversation>> iterator = items.listIterator();
        while (iterator.hasNext()) {
            if (!iterator.next().hasItemContent()) {
                iterator.remove();
            }
        }
    }

    /**
     * Row order is account header, invite header unless its status is marked deleted, then the
     * non-null conversations in their given order.
     */
    private void rebuildItems() {
        items.clear();
        if (accountHeader != null) {
            items.add(new NativeAdWrapper<>(accountHeader));
        }
        if (inviteHeader != null && !inviteHeader.getStatus2().isDeleted()) {
            items.add(new NativeAdWrapper<>(inviteHeader));
        }
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i) != null) {
                items.add(new NativeAdWrapper<>(conversations.get(i)));
            }
        }
    }

    /**
     * Order matters: the list must be rebuilt before ads are counted into it, and submitted last.
     */
    public void setHeaders(InboxFragment2.FeedUserItem accountHeader, InboxFragment2.RandomRewardItem inviteHeader) {
        this.accountHeader = accountHeader;
        this.inviteHeader = inviteHeader;
        rebuildItems();
        insertNativeAds();
        submitItems();
    }

    /**
     * Header checks come first because header items are conversations too and would otherwise be
     * typed by their messages; the numbers here must match onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (isAccountHeaderAt(position)) {
            return 1;
        } else if (isInviteHeaderAt(position)) {
            return 2;
        } else if (isConversationAt(position)) {
            return 3;
        } else if (isNativeAdAt(position)) {
            return 4;
        }
        return 5;
    }

    /**
     * An id of 0 is treated as no id and gives -1; the search covers the submitted list, returns
     * the first match, and skips wrappers with null content.
     */
    public int findPositionById(int id) {
        if (id != 0) {
            for (int i = 0, count = getItemCount(); i < count; i++) {
                final NativeAdWrapper<InboxConversation> wrapper = getWrapper(i);
                if (wrapper != null && wrapper.getItemContent() != null && wrapper.getItemContent().getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Matches by id like findPositionById, but an id of 0 can match here.
     */
    public int findPosition(InboxConversation conversation) {
        if (conversation != null) {
            for (int i = 0, count = getItemCount(); i < count; i++) {
                final NativeAdWrapper<InboxConversation> wrapper = getWrapper(i);
                if (wrapper != null && wrapper.getItemContent() != null && wrapper.getItemContent().getId() == conversation.getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NativeAdWrapper<InboxConversation> wrapper = getWrapper(position);
        // Binding errors, including a cast to the wrong holder class, are reported to Crashlytics
        // instead of thrown, leaving that row unbound; type 5 rows bind nothing.
        if (wrapper == null) return;
        try {
            final int type = getItemViewType(position);
            if (type == 1) {
                ((FanFeedViewHolder) holder).bind((InboxFragment2.FeedUserItem) wrapper.getItemContent());
            } else if (type == 2) {
                ((SwipeFeedViewHolder) holder).bind((InboxFragment2.RandomRewardItem) wrapper.getItemContent());
            } else if (type == 3 && holder instanceof InboxConversationViewHolder) {
                ((InboxConversationViewHolder) holder).bind(wrapper.getItemContent());
            } else if (type == 4) {
                NativeAd nativeAd = wrapper.getNativeAd();
                ((NativeAdListViewHolder) holder).bindNativeAd(nativeAd);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 share a layout but use different holders.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_inbox_power_account_ad_item, parent, false);
            return new FanFeedViewHolder(itemView, listener, user);
        } else if (viewType == 2) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_conversation_item, parent, false);
            return new SwipeFeedViewHolder(itemView, listener, user);
        } else if (viewType == 3) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_conversation_item, parent, false);
            return new InboxConversationViewHolder(itemView, listener, user);
        } else if (viewType == 4) {
            final NativeAdBinding nativeAdBinding =
                    DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_inbox_native_ad, parent, false);
            // The placement name read in the constructor goes with each ad holder.
            return new NativeAdListViewHolder(nativeAdBinding, placement);
        } else {
            View simpleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty_item, parent, false);
            return new SimpleViewHolder(simpleView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Conversation holders are disposed when they leave the window, before any recycling.
        if (holder instanceof InboxConversationViewHolder) {
            ((InboxConversationViewHolder) holder).dispose();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Unregistering ties the reused ad view to no previous ad before it is bound again.
        if(holder instanceof NativeAdListViewHolder){
            ((NativeAdListViewHolder) holder).binding.nativeAdView.unregisterViewForInteraction();
        }
    }

    private void submitItems() {
        // A new list instance is needed because ListAdapter ignores a submit of the list it
        // already holds, which would hide edits made to items.
        submitList(new ArrayList<>(items));
    }

    /**
     * Reads the submitted list, which can lag behind items while a diff is still running.
     */
    public NativeAdWrapper<InboxConversation> getWrapper(final int position) {
        return super.getItem(position);
    }

    public static class ConversationDiffCallback extends DiffUtil.ItemCallback<NativeAdWrapper<InboxConversation>> {
        @Override
        public boolean areContentsTheSame(NativeAdWrapper<InboxConversation> oldItem, NativeAdWrapper<InboxConversation> newItem) {
            if (oldItem.hasItemContent() && newItem.hasItemContent()) {
                final InboxConversation oldItem1 = oldItem.getItemContent();
                final InboxConversation newItem1 = newItem.getItemContent();
                return AppUtils.objectsEqual(oldItem1.getName(), newItem1.getName())
                        && AppUtils.objectsEqual(oldItem1.getType(), newItem1.getType())
                        && AppUtils.objectsEqual(oldItem1.getStatus(), newItem1.getStatus())
                        && AppUtils.objectsEqual(oldItem1.getLastMessageCreatedAt(), newItem1.getLastMessageCreatedAt())
                        && oldItem1.getNewMessagesCount() == newItem1.getNewMessagesCount()
                        && ConversationHelper.conversationTextTransformed(oldItem1) && ConversationHelper.conversationTextTransformed(newItem1)
                        && AppUtils.objectsEqual(oldItem1.getMessages(), newItem1.getMessages());
            } else if (!oldItem.hasItemContent() && !newItem.hasItemContent()) {
                return AppUtils.isSameNativeAd(oldItem.getNativeAd(), newItem.getNativeAd());
            }
            return false;
        }

        @Override
        public boolean areItemsTheSame(NativeAdWrapper<InboxConversation> oldItem, NativeAdWrapper<InboxConversation> newItem) {
            if ((oldItem.hasItemContent() && !newItem.hasItemContent()) ||
                    (!oldItem.hasItemContent() && newItem.hasItemContent())) {
                return false; // one is a conversation, the other a native ad
            } else if (oldItem.hasItemContent() && newItem.hasItemContent()) {
                return oldItem.getItemContent().getId() == newItem.getItemContent().getId();
            } else if (!oldItem.hasItemContent() && !newItem.hasItemContent()) {
                return oldItem.getNativeAd() == newItem.getNativeAd();
            }
            return false;
        }
    }

    /**
     * Passed to the conversation and header holders, which report clicks with the row position and
     * its conversation.
     */
    public interface ConversationListener {
        void onItemClick(View view, int position, InboxConversation item);

        void onBlockClick(View view, int position, InboxConversation item);

        void onAvatarClick(View view, int position, InboxConversation item);

        void onDeleteClick(View view, int position, InboxConversation item);
    }
}
