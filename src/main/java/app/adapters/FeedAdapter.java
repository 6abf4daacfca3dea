/*
 * Drives a two-column feed grid of user cards mixed with native ad slots and placeholder rows. The
 * adapter edits its own `items` list: setFeedUsers wraps the users, inserts ads every adInterval
 * positions and adds or drops a leading header item. It then hands ListAdapter a copy, which is
 * diffed by FeedDiffCallback. A row's view type, span size and binding are all derived from the
 * wrapper at that position: whether it holds a user, the user's header, footer and loading flags,
 * and whether the user has a video. Filter flags from setOnlineState and setNearbyState decide the
 * leading item and whether each card hides its unlock button.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.NativeAdWrapper;

import ads.NativeAdManager;
import app.util.AppUtils;
import app.util.DimenUtils;
import app.util.FeedManager;

import app.feed2.FeedViewHolder;
import app.feed2.InboxPhotoViewHolder;
import app.feed2.LoadingViewHolder;
import app.feed2.LoadingViewHolder2;
import app.feed2.MorePeopleViewHolder;
import app.feed2.NativeAdCardViewHolder;
import app.feed2.VideoViewHolder;


import app.databinding.AdItemBinding;
import app.databinding.ExpandableTextBaseBinding;
import app.databinding.SimpleViewBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FeedAdapter extends ListAdapter<NativeAdWrapper<FeedUser>, RecyclerView.ViewHolder> {
    /**
     * Working list that every mutator edits. The displayed list is the copy most recently passed
     * to submitList, so edits only show after submitCopy.
     */
    private final LinkedList<NativeAdWrapper<FeedUser>> items = new LinkedList<>();
    /**
     * filterOnline and filterNearby are read when binding to hide unlock buttons, and by
     * setFeedUsers to decide on the leading item.
     */
    private boolean filterOnline;
    private boolean filterNearby;
    private boolean adsEnabled;
    private boolean highlightNew;
    /**
     * Number of user rows between ad slots. It must be positive: adjustedPosition divides by it.
     */
    private final int adInterval;
    private final String sourceTag;
    private boolean showSection;
    private final FeedActionListener listener;

    /**
     * The copy is needed because ListAdapter ignores a submit of the list it already holds.
     * Passing `items` itself would leave in-place edits undiffed.
     */
    public void submitCopy() {
        ArrayList<NativeAdWrapper<FeedUser>> copy = new ArrayList<>(items);
        submitList(copy);
    }

    public interface FeedActionListener {
        void onLikeClicked(FeedUser feedUser, RecyclerView.ViewHolder viewHolder);

        void onSuperLikeClicked(FeedUser feedUser, RecyclerView.ViewHolder viewHolder);

        void onProfileClicked(FeedUser feedUser, RecyclerView.ViewHolder viewHolder);

        void onMatchClicked(FeedUser feedUser, RecyclerView.ViewHolder viewHolder);

        void onPhotoClicked(FeedUser feedUser);

        void onVideoClicked(FeedUser feedUser);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public FeedAdapter(int adInterval, String sourceTag, FeedActionListener listener, FeedDiffCallback callback) {
        super(callback);
        this.listener = listener;
        this.adInterval = adInterval;
        this.sourceTag = sourceTag;
        // Height given to ad cards: the intrinsic height of the tw_say_hi drawable plus 5dp of
        // padding on each side, converted to pixels.
        adHeight = TwineApplication.getInstance().getResources().getDrawable(R.drawable.tw_say_hi).getIntrinsicHeight()
                + DimenUtils.dpToPx(TwineApplication.getInstance(), 5) * 2;
    }

    public FeedAdapter(int adInterval, String sourceTag, FeedActionListener listener) {
        this(adInterval, sourceTag, listener, new FeedDiffCallback());
    }

    private final int adHeight;

    /**
     * Only stored and passed to each card's bind as its highlight argument.
     */
    public void setPromoEnabled(boolean highlightNew) {
        this.highlightNew = highlightNew;
    }

    /**
     * Only stored and passed to each card's bind as its section argument.
     */
    public void setFlag(boolean isCross) {
        showSection = isCross;
    }

    public NativeAdWrapper<FeedUser> getWrapper(final int position) {
        return super.getItem(position);
    }

    public static class FeedDiffCallback extends DiffUtil.ItemCallback<NativeAdWrapper<FeedUser>> {
        @Override
        public boolean areContentsTheSame(@NonNull NativeAdWrapper<FeedUser> oldItem,
                         @NonNull NativeAdWrapper<FeedUser> newItem) {
            // Header, footer and loading placeholders never count as having the same contents, so
            // they are always rebound. Real users are compared with isSameProfileAs.
            if (oldItem.hasItemContent() && newItem.hasItemContent()) {
                if (oldItem.getItemContent().isHeader() || newItem.getItemContent().isHeader()) {
                    return false;
                }
                if (oldItem.getItemContent().isFooter() || newItem.getItemContent().isFooter()) {
                    return false;
                }
                if (oldItem.getItemContent().isLoading() || newItem.getItemContent().isLoading()) {
                    return false;
                }
                return oldItem.getItemContent().isSameProfileAs(newItem.getItemContent());
            }
            // A user row paired with an ad row always differs. Two ad rows are compared through
            // AppUtils.isSameNativeAd.
            if (oldItem.hasItemContent() || newItem.hasItemContent()) {
                return false;
            }
            return AppUtils.isSameNativeAd(oldItem.getNativeAd(), newItem.getNativeAd());
        }

        @Override
        public boolean areItemsTheSame(@NonNull NativeAdWrapper<FeedUser> oldItem,
                         @NonNull NativeAdWrapper<FeedUser> newItem) {
            // A user paired with an ad is never the same item.
            if (oldItem.hasItemContent() && !newItem.hasItemContent()) {
                return false;
            }
            if (!oldItem.hasItemContent() && newItem.hasItemContent()) {
                return false;
            }
            if (oldItem.hasItemContent() && newItem.hasItemContent()) {
                if (!oldItem.getItemContent().isHeader() && !newItem.getItemContent().isHeader()) {
                    if (!oldItem.getItemContent().isFooter() && !newItem.getItemContent().isFooter()) {
                        if (oldItem.getItemContent().isLoading() || newItem.getItemContent().isLoading()) {
                            return false;
                        }
                        // Two plain user rows are the same item when their ids are equal. Header
                        // and footer pairs fall through to the final false.
                        return oldItem.getItemContent().getId() == newItem.getItemContent().getId();
                    }
                }
            } else {
                if(oldItem.hasItemContent() || newItem.hasItemContent()) {
                    return false;
                }
                // Two ad rows are the same item only if they wrap the very same NativeAd instance.
                return oldItem.getNativeAd() == newItem.getNativeAd();
            }
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order, and the first match wins: 5 is an ad slot, 1 is a user
        // with a video, 2 is a loading-flagged user, 3 is a header, 4 is a footer and 0 is a plain
        // user card. A header user with a video gets type 1, not 3.
        if (isLoadingItem(position)) {
            return 5;
        }
        if (hasMediaItem(position)) {
            return 1;
        }
        if (isSuperLikedItem(position)) {
            return 2;
        }
        if (isMatchedItem(position)) {
            return 3;
        }
        if (isLikedItem(position)) {
            return 4;
        }
        return 0;
    }

    // adjusted with ad count
    public int adjustedPosition(int originalPosition) {
        // Maps a user index to its position once ads are counted. For example, with adInterval 3,
        // user 7 maps to 7 + 7/3 = 9.
        return originalPosition + originalPosition / adInterval;
    }

    public int getSpanSize(int filteredPosition) {
        if (filteredPosition < 0 || getItemCount() <= filteredPosition) {
            return 1;
        }
        // Every view type except 0 spans both columns, and out-of-range positions get a single
        // cell. For example, a video card returns 2, and a plain photo card returns 1.
        return isLoadingItem(filteredPosition) || hasMediaItem(filteredPosition)
                || isSuperLikedItem(filteredPosition) || isLikedItem(filteredPosition)
                || isMatchedItem(filteredPosition) ? 2 : 1;
    }

    private boolean hasMediaItem(int filteredPosition) {
        NativeAdWrapper<FeedUser> wrapper = getWrapper(filteredPosition);
        if (wrapper.hasItemContent()) {
            FeedUser user = wrapper.getItemContent();
            // Both the video list and the primary video must be non-null for the row to be treated
            // as a video card.
            return user.getVideos() != null && user.getPrimaryVideo() != null;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        NativeAdWrapper<FeedUser> wrapper = getWrapper(position);
        switch (getItemViewType(position)) {
            case 0:
            case 1:
                FeedUser user = wrapper.getItemContent();
                boolean hideUnlockButton;
                // Example: when filtering online, a user whose unlock-fan flag is off always hides
                // the button. Otherwise the button hides only while filtering nearby and the
                // user's viewed-me flag is off.
                if (!filterOnline || user.isUnlockFanVisible()) {
                    hideUnlockButton = filterNearby && !user.isUnlockViewedMeVisible();
                } else {
                    hideUnlockButton = true;
                }
                ((FeedViewHolder) viewHolder).bind(user, hideUnlockButton, showSection, highlightNew);
                break;
            // Types 2, 3 and 4 are not bound here, so their holders show only what they set up at
            // creation.
            case 5:
                NativeAd ad = wrapper.getNativeAd();
                ((NativeAdCardViewHolder) viewHolder).bindNativeAd(ad);

                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder;
        // View types from getItemViewType map here: 2 is the loading layout, 3 the header layout,
        // 4 the footer layout, 5 a grid ad card with the fixed adHeight, 1 a video card and
        // anything else a photo card.
        if (i == 2) {
            View rootView = layoutInflater.inflate(R.layout.view_feed_loading, viewGroup, false);
            viewHolder = new LoadingViewHolder2(rootView);
        } else if (i == 3) {
            SimpleViewBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_feed_header, viewGroup, false);
            viewHolder = new LoadingViewHolder(binding);
        } else if (i == 4) {
            ExpandableTextBaseBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_feed_footer, viewGroup, false);
            viewHolder = new MorePeopleViewHolder(binding);
        } else if (i == 5) {
            AdItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.layout_native_ad_grid, viewGroup, false);
            viewHolder = new NativeAdCardViewHolder(binding, sourceTag, adHeight);
        } else if (i == 1) {
           app.viewholder.VideoViewHolder holder = FeedManager.getInstance().isOffline()
                        ? new app.viewholder.VideoViewHolder(layoutInflater, viewGroup, R.layout.view_feed_no_video)
                        : new app.viewholder.VideoViewHolder(layoutInflater, viewGroup, R.layout.view_feed_no_video);
            // Video and photo holders receive the action listener so card buttons can report
            // likes, profile opens and media taps.
            viewHolder = new VideoViewHolder(holder, listener);
        } else {
            app.viewholder.FeedViewHolder holder = new app.viewholder.FeedViewHolder(layoutInflater, viewGroup, R.layout.view_feed_photo);
            viewHolder = new InboxPhotoViewHolder(holder, listener);
        }
        return viewHolder;
    }

    private boolean isMatchedItem(int filteredPosition) {
        NativeAdWrapper<FeedUser> wrapper = getWrapper(filteredPosition);
        return wrapper.hasItemContent() && wrapper.getItemContent().isHeader();
    }

    private boolean isLoadingItem(int filteredPosition) {
        NativeAdWrapper<FeedUser> wrapper = getWrapper(filteredPosition);
        return NativeAdManager.isNativeAdEnabled() && !wrapper.hasItemContent();
    }

    private boolean isLikedItem(int filteredPosition) {
        NativeAdWrapper<FeedUser> wrapper = getWrapper(filteredPosition);
        return wrapper.hasItemContent() && wrapper.getItemContent().isFooter();
    }

    private boolean isSuperLikedItem(int filteredPosition) {
        NativeAdWrapper<FeedUser> wrapper = getWrapper(filteredPosition);
        return wrapper.hasItemContent() && wrapper.getItemContent().isLoading();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Detaches the native ad's interaction registration from the view before the holder is
        // reused for another row.
        if(holder instanceof NativeAdCardViewHolder) {
            ((NativeAdCardViewHolder)holder).binding.nativeAdView.unregisterViewForInteraction();
        }
    }

    /**
     * Puts a header-flagged placeholder user at the front, which shows as view type 3, and
     * submits. The check keeps it from being added twice.
     */
    public void addLeadingAd() {
        if (hasLeadingAd()) {
            return;
        }
        FeedUser user = new FeedUser();
        user.setHeader(true);
        items.add(0, new NativeAdWrapper<>(user));
        submitCopy();
    }

    /**
     * Appends a loading-flagged placeholder user, which shows as view type 2. There is no
     * duplicate guard, so callers can check hasTrailingAd first.
     */
    public void addTrailingAd() {
        FeedUser user = new FeedUser();
        user.setLoading(true);
        items.add(new NativeAdWrapper<>(user));
        submitCopy();
    }

    public boolean hasTrailingAd() {
        int total = items.size();
        if (total > 0) {
            NativeAdWrapper<FeedUser> last = items.get(total - 1);
            return last != null && last.hasItemContent() && last.getItemContent().isLoading();
        }
        return false;
    }

    private void insertAds() {
        if (!NativeAdManager.isNativeAdEnabled()) {
            return;
        }

        // With adInterval users or fewer, there is no slot to fill.
        if (items.size() <= adInterval) {
            return;
        }

        // One ad slot after every adInterval users
        int targetIndex = adInterval;
        // Example with adInterval 3 and 10 users: ads go in at 3, then 7 ((1+1)*3+1), then 11
        // (3*3+2). The next target, 15, is past the 13 items, so the loop stops, leaving three
        // users after each ad. A target that already holds an ad slot is replaced, not shifted.
        // When no ad is available, the step inserts nothing but the target still advances.
        for (int i = 1; targetIndex < items.size(); ++i) {
            NativeAd ad = NativeAdManager.getAppodealNativeAd();
            if (ad != null) {
                if (!items.get(targetIndex).hasItemContent()) {
                    items.set(targetIndex, new NativeAdWrapper<>(ad));
                } else {
                    items.add(targetIndex, new NativeAdWrapper<>(ad));
                }
            }
            targetIndex = (i + 1) * adInterval + i;
        }
    }

    public void removeLeadingAd() {
        if (hasLeadingAd()) {
            // Removes only a header-flagged first item, so a user at index 0 is never dropped.
            items.remove(0);
            submitCopy();
        }
    }

    public void removeTrailingAd() {
        // Removes the last item only if it is the loading-flagged placeholder, and submits only
        // when something changed.
        if (AppUtils.isNullOrEmpty(items)) {
            return;
        }
        NativeAdWrapper<FeedUser> lastItem = items.get(items.size() - 1);
        if (lastItem.hasItemContent() && lastItem.getItemContent().isLoading()) {
            items.remove(items.size() - 1);
            submitCopy();
        }
    }

    private boolean hasLeadingAd() {
        if (!AppUtils.isNullOrEmpty(items)) {
            NativeAdWrapper<FeedUser> item = items.get(0);
            return item != null && item.hasItemContent() && item.getItemContent().isHeader();
        }

        return false;
    }

    /**
     * Drops every wrapper that has no user, which means the ad slots. It does not submit, so the
     * display changes only after the next submitCopy.
     */
    public void removeNonAds() {
        Iterator<NativeAdWrapper<FeedUser>> it = items.listIterator();
        while (it.hasNext()) {
            if (!it.next().hasItemContent()) {
                it.remove();
            }
        }
    }


    /**
     * Rebuilds `items` from the users, skipping nulls, without submitting. Any ad slots or leading
     * item from before are discarded.
     */
    public void setUsers(List<FeedUser> users) {
        items.clear();
        if (!AppUtils.isNullOrEmpty(users)) {
            for (FeedUser user : users) {
                if (user != null) {
                    items.add(new NativeAdWrapper<>(user));
                }
            }
        }
    }

    public void markFavorited(int userId) {
        // Changes the user object in place and refreshes position i. That index is in `items`, so
        // it matches the displayed position only while the last submitted copy mirrors `items`.
        // Only the first user with the id is updated.
        for (int i = 0; i < items.size(); ++i) {
            NativeAdWrapper<FeedUser> item = items.get(i);
            if (item.hasItemContent()) {
                FeedUser user = item.getItemContent();
                if (user.getId() == userId) {
                    user.setUnlockFanVisible(true);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void markMatched(int userId) {
        for (int i = 0; i < items.size(); ++i) {
            NativeAdWrapper<FeedUser> wrapper = items.get(i);
            if (wrapper.hasItemContent()) {
                FeedUser user = wrapper.getItemContent();
                if (user.getId() == userId) {
                      // Same in-place update as markFavorited, but it sets the viewed-me flag,
                      // which affects whether the unlock button hides.
                      user.setUnlockViewedMeVisible(true);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void setFeedUsers(List<FeedUser> users) {
        // The order matters: ads are inserted before the leading item so the item at index 0 does
        // not shift ad positions. setUsers has just cleared the list, so removeLeadingAd finds
        // nothing to submit, and the final submitCopy makes sure the new list is shown either way.
        setUsers(users);
        insertAds();
        if ((filterOnline || filterNearby) && adsEnabled) {
            addLeadingAd();
        } else {
            removeLeadingAd();
        }
        submitCopy();
    }

    public void setOnlineState(boolean isOnline, boolean adsOn) {
        filterOnline = isOnline;
        adsEnabled = adsOn;
        // Only the online flag is considered here. setFeedUsers instead adds the leading item when
        // either filter is on and ads are enabled.
        if (isOnline && adsOn) {
            addLeadingAd();
        } else {
            removeLeadingAd();
        }
    }

    public void setNearbyState(boolean nearby, boolean adsEnabled) {
        filterNearby = nearby;
        this.adsEnabled = adsEnabled;
        // Mirrors setOnlineState for the nearby filter. Add and remove each submit only when they
        // change the list.
        if (filterNearby && adsEnabled) {
            addLeadingAd();
        } else {
            removeLeadingAd();
        }
    }
}
