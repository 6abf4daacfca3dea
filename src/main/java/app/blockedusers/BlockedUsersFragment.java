/*
 * Shows the signed-in user's blocked users as a paged, pull-to-refresh list, and lets them open a
 * profile or unblock someone. onCreateView inflates the binding, then setUpViews builds the
 * adapter, spacing and scroll pagination, injects the provider, gets FeedUsersViewModel and
 * observes its users, loading, empty and error streams before calling loadInitial. Item taps go
 * through a throttled listener that either opens a profile once an interstitial closes or asks the
 * view model to unblock. Each emission on the error stream then shows either an error or a success
 * toast.
 */
package app.blockedusers;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.models.FeedUser;

import app.adapters.BlockedUserAdapter;
import app.adapters.EndlessScrollListener2;
import app.base.BaseFragment;
import app.click.ThrottleGuard;
import app.databinding.FragmentBlockedUsersBinding;
import app.di.DaggerActivityComponent;
import app.util.DialogUtils;
import app.util.DimenUtils;
import app.viewmodel.FeedUsersViewModel;
import app.ads2.ActivityCallback;
import app.modules.FragmentInjectionModule;

import java.util.ArrayList;

public class BlockedUsersFragment extends BaseFragment {

    private FragmentBlockedUsersBinding binding;
    /**
     * Built with the fragment so it exists before setUpViews hands it to the adapter; 300 is the
     * throttle interval passed to ThrottleGuard.
     */
    private final UserItemListener itemListener = new UserItemListener(300L);
    private FeedUsersViewModel viewModel;
    private BlockedUserAdapter adapter;
    private EndlessScrollListener2 pagination;
    /**
     * Left package-private and never assigned in this class, so ViewModelInjector in the same
     * package can set it; it is read only after the injection call in setUpViews.
     */
    ViewModelProvider viewModelProvider;

    private void setUpViews() {
        this.adapter = new BlockedUserAdapter(new UserDiffCallback(), itemListener);
        LinearLayoutManager llm = new LinearLayoutManager(this.requireActivity());
        int spacing = DimenUtils.dpToPx(requireActivity(), 1);
        binding.recyclerView.addItemDecoration(new TopSpacingDecoration(spacing));
        binding.recyclerView.setLayoutManager(llm);
        binding.recyclerView.setAdapter(this.adapter);
        // The page and count arguments are ignored; reaching the list end just calls retry() on
        // the view model, with a null check because the listener is attached before viewModel is
        // assigned.
        this.pagination = new EndlessScrollListener2(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (viewModel != null) {
                    viewModel.retry();
                }
            }
        };
        binding.recyclerView.addOnScrollListener(this.pagination);
        binding.swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // create the view model
        DaggerActivityComponent.builder().component(TwineApplication.getInstance().getAppComponent())
                .build()
                .viewComponent(new FragmentInjectionModule(this))
                .injectBlockedUsers(this);
        // Must follow the injection chain above, since viewModelProvider is only read here and
        // would be null if injection had not filled it.
        this.viewModel = this.viewModelProvider.get(FeedUsersViewModel.class);
        // Observers use the view lifecycle owner, so updates stop when the view is destroyed and
        // are re-registered each time onCreateView runs setUpViews again.
        this.viewModel.getUsers().observe(this.getViewLifecycleOwner(), this::onUsersLoaded);
        this.viewModel.getLoading().observe(this.getViewLifecycleOwner(), this::showLoading);
        this.viewModel.getEmpty().observe(this.getViewLifecycleOwner(), this::showEmptyState);
        this.viewModel.getError().observe(this.getViewLifecycleOwner(), this::onUnblockError);
        this.viewModel.loadInitial();
    }

    /**
     * Calls fetchPage(true) and resets the endless-scroll listener together; the refresh spinner
     * is not cleared here but in onUsersLoaded.
     */
    private void refresh() {
        viewModel.fetchPage(true);
        pagination.reset();
    }

    // Item click handler; clicks are ignored while the throttle interval is active
    private class UserItemListener extends ThrottleGuard implements BlockedUserAdapter.BlockedUserListener {
        UserItemListener(long interval) {
            super(interval);
        }

        @Override
        public void onUserClicked(View view, int position) {
            // The user is looked up by adapter position at click time, and a null result from
            // getUserAt makes the click do nothing.
            if (!isThrottled()) {
                if (adapter != null) {
                    FeedUser user = adapter.getUserAt(position);
                    if (user != null) {
                        withActivity(activity -> openProfile(user, activity));
                    }
                }
            }
        }

        @Override
        public void onUnblockClicked(View view, int position) {
            if (!isThrottled()) {
                if (adapter != null) {
                    if (viewModel != null) {
                        withActivity(activity -> unblockUser(position, activity));
                    }
                }
            }
        }

        /**
         * Looks the user up by position again inside the activity callback rather than reusing an
         * earlier lookup.
         */
        private void unblockUser(int position, FragmentActivity activity) {
            FeedUser user = adapter.getUserAt(position);
            if (user != null) {
                viewModel.unblockUser(user);
            }
        }

        private void openProfile(FeedUser user, FragmentActivity activity) {
            // Only TwineBaseActivity hosts open the profile, and only after the interstitial's
            // onClosedAction fires; any other host makes the tap do nothing.
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        FeedProfileActivity.start(activity, user.getId(), "blocked_users");
                    }
                });
            }
        }
    }

    private void onUsersLoaded(ArrayList<FeedUser> users) {
        if (users != null && this.adapter != null) {
            this.adapter.submitUsers(users);
        }
        // Runs even when users is null, so a refresh spinner never stays on after an emission.
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    private void showEmptyState(Boolean empty) {
        // A null value leaves the empty view's visibility as it was.
        if (empty != null) {
            if (empty.booleanValue()) {
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                binding.emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void showLoading(Boolean loading) {
        if (loading != null) {
            if (loading.booleanValue()) {
                // The list is made INVISIBLE rather than GONE, so it keeps its layout space while
                // the loading view is shown.
                binding.recyclerView.setVisibility(View.INVISIBLE);
                binding.loadingView.setVisibility(View.VISIBLE);
            } else {
                binding.loadingView.setVisibility(View.INVISIBLE);
                binding.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onUnblockError(Throwable e) {
        withActivity(activity -> handleUnblockResult(e, activity));
    }

    private void handleUnblockResult(Throwable e, FragmentActivity activity) {
        // The error stream carries both outcomes: a non-null Throwable is shown through the host
        // activity, while null means the unblock succeeded and shows a short toast.
        if (e != null) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).showUnblockError(e);
            }
        } else {
            DialogUtils.showToastOnUiThread(
                    activity,
                    getString(R.string.tw_unblock_successful),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        this.binding = FragmentBlockedUsersBinding.inflate(layoutInflater, viewGroup, false);
        this.setUpViews();
        return binding.getRoot();
    }

    public static BlockedUsersFragment newInstance() {
        return new BlockedUsersFragment();
    }

    /**
     * Both checks compare only getId(), so an item whose id is unchanged counts as identical and
     * DiffUtil sends no content update for it.
     */
    private static class UserDiffCallback extends DiffUtil.ItemCallback<FeedUser> {

        @Override
        public boolean areItemsTheSame(FeedUser oldItem, FeedUser newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(FeedUser oldItem, FeedUser newItem) {
            return oldItem.getId() == newItem.getId();
        }
    }

    private static class TopSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int topOffset;

        TopSpacingDecoration(int topOffset) {
            this.topOffset = topOffset;
        }

        @Override
        public void getItemOffsets(
                Rect outRect,
                View view,
                RecyclerView parent,
                RecyclerView.State state) {

            // Sets only the top inset, to the 1 dp converted to pixels in setUpViews, so every
            // item including the first gets that gap above it.
            outRect.top = topOffset;
        }
    }
}
