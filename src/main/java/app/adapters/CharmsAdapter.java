/*
 * Turns the charm list into RecyclerView rows. refreshItems wraps each non-null charm, and
 * insertNativeAds places ad wrappers among them. updateMissingUsers patches charms that lack a
 * name or photo from the user cache, and submitItems hands a copy to ListAdapter for diffing
 * through CharmDiffCallback. getItemViewType returns 2 for ad rows and 0 for charm rows, and
 * onCreateViewHolder and onBindViewHolder branch on those two values. updateFeedUsers is the
 * second entry point: it fills the cache and notifies only the patched rows instead of
 * resubmitting.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.innovate.RussianSocial.R;
import com.mingle.global.widgets.swipelayout.listener.SimpleSwipeSwitchListener;
import com.mingle.global.widgets.swipelayout.view.SwipeLayout;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.NativeAdWrapper;

import ads.NativeAdManager;

import app.dao.DbRepositoryKt;
import app.databinding.NativeAdBinding;
import app.databinding.SwipeItemBinding;
import app.feed2.NativeAdListViewHolder;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.GlideProvider;
import app.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Backs the say-hi list. Each row is a NativeAdWrapper holding either a Charm or a native ad. The
 * working list items is rebuilt from charms and then handed to the ListAdapter as a copy.
 */
public class CharmsAdapter extends ListAdapter<NativeAdWrapper<Charm>, RecyclerView.ViewHolder> {
    /**
     * Used for colors, the avatar border and the time-ago text in bindCharm.
     */
    private final Context context;
    /**
     * Held by reference, not copied, so each refreshItems reads whatever the list holds at that
     * moment.
     */
    private final List<Charm> charms;
    /**
     * Mutable working list. The adapter only ever receives copies of it, so edits here reach the
     * screen only through submitItems or an explicit notify.
     */
    private final LinkedList<NativeAdWrapper<Charm>> items;
    private final Listener listener;
    /**
     * Users cached by id, used to fill in charms that arrive without a photo or name. A later user
     * with the same id replaces the earlier one.
     */
    private final SparseArray<FeedUser> usersById = new SparseArray<>();
    /**
     * Read once at construction and fixed for the adapter's lifetime.
     */
    private final int adInterval;
    /**
     * Resolved once here and reused by every bindCharm call.
     */
    private final int readColor, unreadColor;
    /**
     * Passed to every NativeAdListViewHolder that onCreateViewHolder builds.
     */
    private final String placement;

    /**
     * Rows start empty. Nothing shows until refreshItems or reloadItems submits a list.
     */
    public CharmsAdapter(final Context context, final List<Charm> charms, final Listener listener) {
        super(new CharmDiffCallback());
        this.context = context;
        this.charms = charms;
        this.listener = listener;
        this.items = new LinkedList<>();
        adInterval = NativeAdManager.getNativeCount(NativeAdManager.NativeAdPlacement.INBOX_SAY_HI); // Show native ad every x items
        placement = NativeAdManager.getPlacementName(NativeAdManager.NativeAdPlacement.INBOX_SAY_HI); // Native ad placement name
        readColor = ContextCompat.getColor(context, R.color.charm_name_color_read);
        unreadColor = ContextCompat.getColor(context, R.color.charm_name_color_unread);
    }

    /**
     * Ad wrappers are stripped first, so calling this again does not stack ads on top of the
     * previous ones.
     */
    private void insertNativeAds() {
        removeInvalidItems();
        if (NativeAdManager.isNativeAdEnabled()) {
            // The size before any ad is added. The 3-to-9 range check and the last-row lookup both
            // use it.
            final int size = items.size();
            // Short lists of 3 to 9 rows get exactly one ad at the end, whatever adInterval says.
            if (size >= 3 && size < 10) {
                // For displaying 1 ad when inbox items are between 3 and 9
                NativeAd ad = NativeAdManager.getAppodealNativeAd();
                // No ad available means the short list stays without one.
                if (ad != null) {
                    if (!items.get(size - 1).hasItemContent()) {
                        items.set(size - 1, new NativeAdWrapper<>(ad));
                    } else {
                        items.add(new NativeAdWrapper<>(ad));
                    }
                }
            } else {
                // Reached for lists shorter than 3 rows or 10 and longer. A short list still gets
                // an ad when adInterval fits it. For example, 2 rows with an interval of 2 get one
                // appended by the branch below.
                int i = 0; // number of ad slots passed so far
                // The loop below needs index < size, so a list exactly adInterval long would get
                // no ad. This branch appends one instead.
                if (adInterval == items.size()) {
                    // appending a single ad at the end of the list
                    NativeAd ad = NativeAdManager.getAppodealNativeAd();
                    if (ad != null) {
                        items.add(new NativeAdWrapper<>(ad));
                    }
                } else {
                    //insert ads based on adInterval
                    for (int index = adInterval; index < items.size(); index = ((i + 1) * adInterval) + i) {
                        final NativeAd nativeAd = NativeAdManager.getAppodealNativeAd();
                        if (nativeAd != null) {
                            if (!items.get(index).hasItemContent()) {
                                items.set(index, new NativeAdWrapper<>(nativeAd));
                            } else {
                                items.add(index, new NativeAdWrapper<>(nativeAd));
                            }
                        }
                        // Counted even when no ad was available, so that slot passes without an
                        // ad.
                        i++;
                    }
                }
            }
        }
    }

    /**
     * A row counts as an ad only while ads are enabled. With ads disabled, an ad wrapper reports
     * type 0 and onBindViewHolder leaves it unbound because its charm is null.
     */
    private boolean isNativeAdAt(int position) {
        NativeAdWrapper<Charm> wrapper = getItem(position);
        return (NativeAdManager.isNativeAdEnabled()) && !wrapper.hasItemContent();
    }

    /**
     * Ad wrappers are the ones without item content.
     */
    public void removeInvalidItems(){
        // Iterator.remove is used because removing from the LinkedList inside a for-each loop
        // would throw ConcurrentModificationException. Every wrapper without content goes,
        // whatever ad it holds.
        final Iterator<NativeAdWrapper<Charm>> iterator = items.listIterator();
        while (iterator.hasNext()) {
            if(!iterator.next().hasItemContent()){
                iterator.remove();
            }
        }
    }

    /**
     * A null map and null users are ignored. Nothing is ever removed from the cache here.
     */
    public void cacheUsers(SparseArray<FeedUser> users) {
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                final FeedUser user = users.valueAt(i);
                if (user != null) {
                    usersById.put(user.getId(), user);
                }
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem reads the list last submitted to ListAdapter, not items.
        NativeAdWrapper<Charm> wrapper = getItem(position);
        if (wrapper == null) return;
        // Types 0 (charm) and 2 (ad) must match getItemViewType and onCreateViewHolder.
        final int type = getItemViewType(position);
        if(type == 0){
            final Charm charm = wrapper.getItemContent();
            if(charm == null) return;
            ((CharmViewHolder) holder).bindCharm(charm);
        } else if(type == 2){
            final NativeAd nativeAd = wrapper.getNativeAd();
            ((NativeAdListViewHolder) holder).bindNativeAd(nativeAd);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the swipeable say-hi row and type 2 the inbox native ad row. Both
        // inflate without attaching, as RecyclerView requires.
        if (viewType == 0) {
            final SwipeItemBinding swipeBinding =
                    DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_sayhi_item, parent, false);
            return new CharmViewHolder(swipeBinding);
        } else if (viewType == 2) {
            final NativeAdBinding nativeAdBinding =
                    DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_inbox_native_ad, parent, false);
            return new NativeAdListViewHolder(nativeAdBinding, placement);
        }
        // Only reached for types other than 0 and 2, and getItemViewType returns no other type.
        return null;
    }

    // Find the updated user, and update the charm in model
    // return the list of position to notify in adapter
    public List<Integer> updateMissingUsers() {
        // positions and the local charms list grow together, one entry per patched charm. The
        // local list shadows the field and collects only what must be written to the database.
        final List<Integer> positions = new ArrayList<>();
        final List<Charm> charms = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final NativeAdWrapper<Charm> wrapper = items.get(i);
            if(wrapper.hasItemContent()){
                final Charm charm = wrapper.getItemContent();
                // Only charms missing a photo URL or a name are patched, each by a linear scan of
                // the cache. applyUser changes the charm in place, so the submitted list, which
                // holds the same objects, changes as well.
                if (TextUtils.isEmpty(charm.getProfilePhotoUrl()) ||
                        TextUtils.isEmpty(charm.getName())) {
                    // Find User to swap photos, name
                    for (int j = 0; j < usersById.size(); j++) {
                        final FeedUser user = usersById.valueAt(j);
                        // The first cached user with a matching user id wins, and the scan stops
                        // there.
                        if (charm.getUserId() == user.getId()) {
                            charm.applyUser(user, false);
                            // These are indices into items. They equal adapter positions only
                            // while items matches the last submitted list.
                            positions.add(i);
                            charms.add(charm);
                            break;
                        }
                    }
                }
            }
        }
        // Only patched charms are written back, and nothing is written when none changed.
        if(charms.size() > 0){
            DbRepositoryKt.insertCharmsAsync(charms);
        }
        return positions;
    }

    /**
     * Patched charms are changed in place, so no new list is diffed; the changed rows are notified
     * one by one instead.
     */
    public void updateFeedUsers(SparseArray<FeedUser> users) {
        // The cache is filled first so that updateMissingUsers can find the users that just
        // arrived.
        cacheUsers(users);
        final List<Integer> positions = updateMissingUsers();
        for (int position : positions) {
            notifyItemChanged(position);
        }
    }

    /**
     * Order matters. Ads are inserted after the charms are wrapped, and users are applied before
     * submitting so the first diff already carries the patched names and photos. Null charms are
     * skipped.
     */
    public void refreshItems() {
        // items is rebuilt from scratch, so the ads and positions from the last refresh are
        // dropped. Charms patched earlier keep their changes, because charms holds the same
        // objects.
        items.clear();
        for (Charm charm : charms) {
            if (charm != null) {
                items.add(new NativeAdWrapper<>(charm));
            }
        }
        insertNativeAds();
        // The returned positions are ignored here because submitItems diffs the whole list right
        // after.
        updateMissingUsers();
        submitItems();
    }

    /** After a power account change: the rows are rebuilt, with or without native ads. */
    public void reloadItems() {
        refreshItems();
    }

    private void submitItems() {
        // A new list instance each time: ListAdapter ignores a submit of the list it already
        // holds, and later edits to items must not reach the list being diffed.
        submitList(new ArrayList<>(items));
    }

    @Override
    public int getItemViewType(int position) {
        if (isNativeAdAt(position)) {
            return 2;
        }
        // default
        return 0;
    }

    /**
     * charm holds the last bound Charm. The click listener reads it at click time, so a click acts
     * on the row's current charm.
     */
    private class CharmViewHolder extends RecyclerView.ViewHolder {

        /**
         * The same view as itemView; it gets the background color and the click listener.
         */
        final View root;
        private final SwipeItemBinding binding;
        Charm charm;
        CharmViewHolder(SwipeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            root = binding.getRoot();
            // Clears the pressed highlight left on the content view when the swipe menu opens or
            // closes.
            binding.swipeLayout.setSwipeListener(new SimpleSwipeSwitchListener() {
                @Override
                public void endMenuClosed(SwipeLayout swipeLayout) {
                    super.endMenuClosed(swipeLayout);
                    binding.contentView.getRoot().setPressed(false);
                }

                @Override
                public void endMenuOpened(SwipeLayout swipeLayout) {
                    super.endMenuOpened(swipeLayout);
                    binding.contentView.getRoot().setPressed(false);
                }
            });
            // One instance is shared by root and labelText, and it dispatches by the clicked
            // view's id.
            final ThrottledClickListener clickListener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // One listener serves both root and labelText. Only the swipe_layout and
                    // tv_delete ids dispatch, and only when a listener was given.
                    final int id = v.getId();
                    if (id == R.id.swipe_layout && listener != null) {
                        listener.onView(charm);
                    } else if (id == R.id.tv_delete && listener != null) {
                        listener.onDelete(charm);
                    }
                }
            };
            root.setOnClickListener(clickListener);
            binding.labelText.setOnClickListener(clickListener);
        }

        /**
         * Reached only through the reward area's listener, which bindCharm sets only while coins
         * are pending, so onLike fires only for such charms.
         */
        private void handleRewardClick(Charm charm, View view){
            if(listener != null){
                listener.onLike(charm);
            }
        }

        public void bindCharm(final Charm charm) {
            this.charm = charm;
            // Holders are reused, so a menu left open on a previous row is closed before
            // rebinding.
            binding.swipeLayout.smoothCloseMenu();
            // A null or empty viewedAt marks the charm as unread.
            if (TextUtils.isEmpty(charm.getViewedAt())) {
                // Unread rows get a white background, bold name and message, and the
                // primary-colored avatar border.
                root.setBackgroundColor(Color.WHITE);
                binding.contentView.nameText.setTextColor(unreadColor);
                binding.contentView.nameText.setTypeface(null, Typeface.BOLD);
                binding.contentView.avatarView.setBorderColor(ContextCompat.getColor(context, R.color.tw_primaryColor));
                binding.contentView.messageText.setTypeface(null, Typeface.BOLD);

            } else {
                // Read rows go transparent with the read color and default typeface on both texts,
                // plus a white avatar border.
                root.setBackgroundColor(Color.TRANSPARENT);
                binding.contentView.nameText.setTextColor(readColor);
                binding.contentView.nameText.setTypeface(Typeface.DEFAULT);
                binding.contentView.messageText.setTextColor(readColor);
                binding.contentView.messageText.setTypeface(Typeface.DEFAULT);
                binding.contentView.avatarView.setBorderColor(Color.WHITE);
            }
            binding.contentView.messageText.setText(charm.getSummaryMessage());

            // Pending coins show as a clickable reward. Otherwise the received count is shown and
            // the click handler is cleared, so a recycled row does not keep the previous one.
            if(charm.getRewardableCoins() > 0){
                binding.contentView.rewardLayout.setBackgroundResource(R.drawable.coin_reward_bg);
                binding.contentView.rewardIcon.setImageResource(R.drawable.ic_coin_small);
                binding.contentView.rewardText.setText(String.valueOf(charm.getRewardableCoins()));
                binding.contentView.rewardText.setVisibility(View.VISIBLE);
                binding.contentView.rewardLayout.setOnClickListener(view -> handleRewardClick(charm, view));
            } else{
                binding.contentView.rewardLayout.setOnClickListener(null);
                binding.contentView.rewardLayout.setBackgroundResource(0);
                binding.contentView.rewardIcon.setImageResource(R.drawable.coin_received);
                binding.contentView.rewardText.setVisibility(View.VISIBLE);
                binding.contentView.rewardText.setText(String.valueOf(charm.getReceivedRewardableCoins()));
            }

            // Uses the charm's unviewed count, independent of the read styling above.
            AppUtils.setBadgeCount(binding.contentView.unreadCountView,charm.getUnviewedCharmsCount());


            // The whole reward area is hidden only when both counts are exactly zero.
            if(charm.getRewardableCoins() == 0 &&
                    charm.getReceivedRewardableCoins() == 0){
                binding.contentView.rewardLayout.setVisibility(View.GONE);
            } else{
                binding.contentView.rewardLayout.setVisibility(View.VISIBLE);
            }

            // The same holder drawable covers loading, failure and a null URL. An unpatched charm
            // shows it until updateMissingUsers fills the URL and the row is rebound.
            GlideProvider.with(itemView.getContext())
                    .load(charm.getProfilePhotoUrl())
                    .placeholder(R.drawable.tw_small_image_holder)
                    .error(R.drawable.tw_small_image_holder)
                    .centerCrop()
                    .into(binding.contentView.avatarView);
            binding.contentView.nameText.setText(charm.getName());
            // The pattern string tells DateUtils2 how to read latestCharmedAt. The stored
            // timestamps must follow it for the relative time to show.
            binding.contentView.timeText.setText(DateUtils2.timeAgo(context, charm.getLatestCharmedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
            binding.contentView.verifiedBadge
                    .setVisibility(charm.isUserVerified() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Charms are matched by id and compared with isContentEqual. Ads are matched by reference and
     * compared with isSameNativeAd. A charm and an ad never match, so swapping one for the other
     * becomes a remove plus an insert.
     */
    public static class CharmDiffCallback extends DiffUtil.ItemCallback<NativeAdWrapper<Charm>> {

        @Override
        public boolean areContentsTheSame(NativeAdWrapper<Charm> oldItem, NativeAdWrapper<Charm> newItem) {
            if (oldItem.hasItemContent() && newItem.hasItemContent()) {
                // After an in-place patch, the old and new lists hold the same Charm object, so
                // this compares the object with itself. That is why updateFeedUsers notifies rows
                // directly.
                return oldItem.getItemContent().isContentEqual(newItem.getItemContent());
            } else if (!oldItem.hasItemContent() && !newItem.hasItemContent()) {
                return AppUtils.isSameNativeAd(oldItem.getNativeAd(), newItem.getNativeAd());
            }
            return false;
        }

        @Override
        public boolean areItemsTheSame(NativeAdWrapper<Charm> oldItem, NativeAdWrapper<Charm> newItem) {
            if ((oldItem.hasItemContent() && !newItem.hasItemContent()) ||
                    (!oldItem.hasItemContent() && newItem.hasItemContent())) {
                return false; // one is a charm, the other a native ad
            } else if (oldItem.hasItemContent() && newItem.hasItemContent()) {
                return oldItem.getItemContent().getId() == newItem.getItemContent().getId();
            } else if (!oldItem.hasItemContent() && !newItem.hasItemContent()) {
                // Reference equality, so a newly fetched ad object is a new row even when
                // isSameNativeAd would call the two alike. Fetching fresh ads on refresh therefore
                // replaces the ad rows.
                return oldItem.getNativeAd() == newItem.getNativeAd();
            }
            return false;
        }
    }

    /**
     * onView comes from a swipe_layout click, onDelete from tv_delete, and onLike from the reward
     * area. Each receives the charm bound to that row.
     */
    public interface Listener {
        void onView(Charm charm);

        void onDelete(Charm charm);

        void onLike(Charm charm);
    }
}
