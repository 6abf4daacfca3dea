/*
 * Runs the people-I-liked grid on top of FeedFragment. createContentView builds the views and the
 * grid; onViewCreated injects the view model provider, creates the adapter and the scroll
 * listener, and observes the feeds, empty and refreshing streams before asking for the first load.
 * Each result reaches showFeeds, which hands the whole list to the adapter. The swipe listener and
 * the span lookup use fields that only onViewCreated sets.
 */
package app.fans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.models.FeedUser;

import ads.NativeAdManager;
import app.adapters.EndlessScrollListener2;
import app.adapters.FeedAdapter;
import app.di.DaggerActivityComponent;
import app.feed.FeedFragment;
import app.modules.FragmentInjectionModule;
import app.viewmodel.PeopleILikedViewModel;

/**
 * The people I liked: a grid of the users I liked, each card with its remind button, a page more
 * each time the list nears its end, pull to reload.
 */
public class PeopleILikedFragment extends FeedFragment {

    /** Set by the injection (FilterFragmentViewModelInjector) in onViewCreated. */
    ViewModelProvider viewModelProvider;
    private PeopleILikedViewModel viewModel;
    private FeedAdapter adapter;
    private EndlessScrollListener2 scrollListener;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_i_liked, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(R.id.layoutEmpty);
        recyclerView = view.findViewById(R.id.list);
        // filter, from FeedFragment, is the grid's span count. The lookup reads adapter only when
        // the grid asks, so each row can claim its own width.
        gridLayoutManager = new GridLayoutManager(getContext(), filter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The swipe passes true; the first load in onViewCreated passes false.
        swipeRefresh.setOnRefreshListener(() -> viewModel.refresh(true));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This injection is what sets viewModelProvider, so it must finish before the next line,
        // which would otherwise throw a NullPointerException.
        DaggerActivityComponent.builder()
                .component(TwineApplication.getInstance().getAppComponent())
                .build()
                .viewComponent(new FragmentInjectionModule(this))
                .injectPeopleILiked(this);
        viewModel = viewModelProvider.get(PeopleILikedViewModel.class);
        adapter = new FeedAdapter(
                NativeAdManager.getNativeCount(NativeAdManager.NativeAdPlacement.PEOPLE_I_LIKED),
                NativeAdManager.getPlacementName(NativeAdManager.NativeAdPlacement.PEOPLE_I_LIKED),
                this);
        // The cards of people I liked offer the remind button instead of like and say hi.
        adapter.setPromoEnabled(true);
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener2(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                viewModel.loadMore();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        viewModel.getFeedsLiveData().observe(getViewLifecycleOwner(), this::showFeeds);
        viewModel.getEmptyLiveData().observe(getViewLifecycleOwner(),
                empty -> emptyView.setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE));
        viewModel.getRefreshingLiveData().observe(getViewLifecycleOwner(),
                refreshing -> swipeRefresh.setRefreshing(Boolean.TRUE.equals(refreshing)));
        // Starts the first load; its result comes back through the observers above.
        viewModel.refresh(false);
    }

    private void showFeeds(PeopleILikedViewModel.PeopleILikedFeeds feeds) {
        // The scroll listener's paging state is reset before the list is replaced, so counting
        // starts again with the new list.
        if (feeds.isRefresh()) {
            scrollListener.reset();
        }
        adapter.setFeedUsers(feeds.getData());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Returns the adapter made in onViewCreated, so this is null if asked for earlier.
        return adapter;
    }

    @Override
    protected String getScreenName() {
        return "people_i_liked";
    }

    @Override
    public void onProfileClicked(FeedUser feedUser, RecyclerView.ViewHolder viewHolder) {
        if (feedUser != null) {
            // A null user is ignored. Otherwise the profile opens with "people_i_liked_profile" as
            // its source name.
            withActivity(activity -> FeedProfileActivity.start(activity, feedUser.getId(), "people_i_liked_profile"));
        }
    }
}
