/*
 * Runs the who's-online grid on top of FeedFragment. createContentView builds the views through
 * MeetViewHolder and wires the grid, the swipe and the open-meet button. onViewCreated registers
 * on the event bus, creates the view model, adapter and scroll listener, and observes five
 * LiveData streams before loading. Results flow into showFeeds, the initial-loading flag into the
 * skeleton, and the hint flag into a tooltip kept in onlineHint.
 */
package app.fans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.eventbus.OpenMeetEvent;

import org.greenrobot.eventbus.EventBus;

import ads.NativeAdManager;
import app.adapters.EndlessScrollListener2;
import app.adapters.FeedAdapter;
import app.feed.FeedFragment;
import app.tooltip.SwipeMenuController;
import app.util.TooltipFactory;
import app.viewholder.MeetViewHolder;
import app.viewmodel.WhoOnlineViewModel;

/**
 * The who's-online tab: a grid of the users online now, a page more each time the list nears its
 * end, pull to reload, and a one-time hint over the first card.
 */
public class WhoOnlineFragment extends FeedFragment {

    private MeetViewHolder binding;
    private WhoOnlineViewModel viewModel;
    private FeedAdapter adapter;
    private EndlessScrollListener2 scrollListener;
    private SwipeMenuController onlineHint;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new MeetViewHolder(inflater, R.layout.fragment_who_online, container, false);
        recyclerView = binding.list;
        // filter is the grid's span count. The lookup reads adapter when called, and that field is
        // set only in onViewCreated.
        gridLayoutManager = new GridLayoutManager(getContext(), filter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        binding.swipeRefresh.setOnRefreshListener(() -> viewModel.reloadFeeds(true));
        // The button only posts an OpenMeetEvent on the default bus; its subscribers act on it.
        binding.btnOpenMeetNew.setOnClickListener(v -> EventBus.getDefault().post(new OpenMeetEvent()));
        return binding.inflatedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Scoped to the fragment rather than to its view, so the same view model and its loaded
        // data outlive a destroyed and recreated view.
        viewModel = new ViewModelProvider(this).get(WhoOnlineViewModel.class);
        adapter = new FeedAdapter(
                NativeAdManager.getNativeCount(NativeAdManager.NativeAdPlacement.ONLINE),
                NativeAdManager.getPlacementName(NativeAdManager.NativeAdPlacement.ONLINE),
                this);
        scrollListener = new EndlessScrollListener2(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                viewModel.loadNextPage();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        viewModel.getInitialLoadingLiveData().observe(getViewLifecycleOwner(), this::onInitialLoading);
        viewModel.getFeedsLiveData().observe(getViewLifecycleOwner(), this::showFeeds);
        viewModel.getEmptyLiveData().observe(getViewLifecycleOwner(),
                empty -> binding.layoutEmpty.setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE));
        viewModel.getRefreshingLiveData().observe(getViewLifecycleOwner(),
                refreshing -> binding.swipeRefresh.setRefreshing(Boolean.TRUE.equals(refreshing)));
        viewModel.getOnlineHintLiveData().observe(getViewLifecycleOwner(), this::onOnlineHint);
        viewModel.loadFirstPageIfEmpty();
    }

    @Override
    public void onDestroyView() {
        // EventBus throws if the same subscriber registers twice, so this must pair with the
        // register in onViewCreated for each view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void onInitialLoading(Boolean loading) {
        // The placeholders cover only the first load; a pull to refresh keeps the cards.
        if (Boolean.TRUE.equals(loading) && adapter.getItemCount() == 0) {
            showSkeleton();
        }
    }

    private void showFeeds(WhoOnlineViewModel.OnlineFeeds feeds) {
        // A refresh resets the scroll listener's paging state before the list is replaced.
        if (feeds.isRefresh()) {
            scrollListener.reset();
        }
        adapter.setFeedUsers(feeds.getData());
        // Runs on every result, after the adapter already has the data.
        showContent();
    }

    private void onOnlineHint(Boolean show) {
        // The null check shows at most one hint per view. clearOnlineHint runs first, so the view
        // model's flag is cleared before the tooltip appears.
        if (Boolean.TRUE.equals(show) && onlineHint == null) {
            viewModel.clearOnlineHint();
            // The tooltip's callback and the back path in handleBackPressed both end in
            // hideOnlineUser.
            onlineHint = TooltipFactory.createWhoOnlineTooltip(getActivity(), recyclerView, v -> viewModel.hideOnlineUser());
            // The factory may return null. Then nothing is shown and onlineHint stays null, so a
            // later true value can try again.
            if (onlineHint != null) {
                onlineHint.show();
            }
        }
    }

    /**
     * Back first closes the online hint when it is showing.
     */
    public boolean handleBackPressed() {
        // Returns true when the press was used to close the hint, and false to leave back to the
        // caller.
        if (onlineHint != null && onlineHint.isShowing()) {
            onlineHint.dismiss();
            viewModel.hideOnlineUser();
            return true;
        }
        return false;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return adapter;
    }

    @Override
    protected String getScreenName() {
        return "who_online";
    }

    @Override
    public void onProfileClicked(FeedUser feedUser, RecyclerView.ViewHolder viewHolder) {
        if (feedUser != null) {
            // A null user is ignored; otherwise the profile opens with this screen's name as its
            // source.
            withActivity(activity -> FeedProfileActivity.start(activity, feedUser.getId(), getScreenName()));
        }
    }
}
