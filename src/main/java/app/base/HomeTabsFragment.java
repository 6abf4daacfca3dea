/*
 * Hosts a two- or three-page ViewPager2 of meet, who-online and viewed-me pages under an animated
 * tab indicator, and keeps the indicator, the adapter's selected tab, the view model's page index
 * and the host's bottom navigation in step. The third page and its label exist only when
 * FeedManager reports a paid subscription, and the viewed-me badge is shown only then. Swiping is
 * disabled, so pages change through indicator taps, EventBus events or public methods, and each
 * change is fanned out by the page callback. Other events refresh the badge or toggle the search
 * overlay.
 */
package app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding.FragmentHomeTabsBinding;
import app.feed.FeedFragment;
import app.fans.MeetCardFragment;
import app.fans.ViewedMeFragment;
import app.fans.WhoOnlineFragment;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.DebouncedClickListener;
import app.util.DialogUtils;
import app.util.FeedManager;
import app.di.DaggerActivityComponent;

import com.innovate.RussianSocial.R;
import com.mingle.global.widgets.AnimatedTabBarIndicator;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged;
import com.mingle.twine.models.eventbus.OpenMeetEvent;
import com.mingle.twine.models.eventbus.OpenWhoOnlineEvent;
import com.mingle.twine.models.eventbus.OpenWhoViewedMe;
import com.mingle.twine.models.eventbus.UserReloadedEvent;
import com.mingle.twine.models.eventbus.ViewedMeCountUpdatedEvent;

import app.viewmodel.CurrentUserViewModel;

import app.modules.FragmentInjectionModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabsFragment extends BaseFragment implements AnimatedTabBarIndicator.OnTabSelected {

    // used to update badge count and others
    private FragmentHomeTabsBinding binding;
    // used to navigate to selected Fragment in Pager
    private HomePagerAdapter pagerAdapter;
    /**
     * Null until onViewCreated fetches it, so every use outside onViewCreated checks for null
     * first.
     */
    private CurrentUserViewModel viewModel;

    /**
     * Filled by Dagger in onViewCreated, and must be set before the view model is requested there.
     */
    @Inject
    ViewModelProvider viewModelProvider;

    /**
     * Read once in setupTabs and decides the page count, the tab labels and whether the viewed-me
     * badge is shown.
     */
    private boolean showOnlineTab;

    /**
     * Runs on every page change, including ones started by setCurrentItem from events or public
     * methods.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            if (viewModel != null) {
                viewModel.setPageIndex(position);
            }

            binding.tabIndicator.setSelectedItem(position);
            // The adapter's selected tab is recorded before pauseMeetTab because that call
            // compares it with TAB_MEET; moving to page 1 stores 1, so the meet page's swiping is
            // stopped.
            pagerAdapter.setSelectedTab(position);
            pagerAdapter.pauseMeetTab();
            // Resets the search page's tracking name on each page change, so a query set by
            // openSearchWithQuery lasts only until the next switch.
            pagerAdapter.applySearchQuery("");

            // Reaching the search page reloads its feed.
            if (position == HomePagerAdapter.TAB_SEARCH) {
                refreshSearchTab();
            }

            updateBottomBar();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void setupTabs() {
        final User user = UserSession.getInstance().getUser2();
        // Without a user nothing is built: pagerAdapter stays null, so the getters return null or
        // 0 and the badge events do nothing.
        if (user == null) {
            return;
        }

        binding.header.searchOverlay.setOnTouchListener((view, event) -> consumeTouch(view, event));

        // A paid subscription adds the third, search page.
        showOnlineTab = FeedManager.getInstance().hasPaidSubscription();
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), getLifecycle(), showOnlineTab);
        // Pages restored by the child fragment manager are not passed through createFragment, so
        // they are picked up here.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            // The adapter's cached references are filled from the restored children so the getters
            // and pauseMeetTab reach the pages actually shown.
            if (child instanceof MeetCardFragment) {
                pagerAdapter.meetFragment = (MeetCardFragment) child;
            } else if (child instanceof WhoOnlineFragment) {
                pagerAdapter.whoOnlineFragment = (WhoOnlineFragment) child;
            } else if (child instanceof ViewedMeFragment && showOnlineTab) {
                pagerAdapter.searchFragment = (ViewedMeFragment) child;
            }
        }
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setUserInputEnabled(false);
        // With the limit equal to the page count, every page is kept once created, so the cached
        // fragment references stay attached.
        binding.viewPager.setOffscreenPageLimit(pagerAdapter.getItemCount());
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener);

        // Taps within 300 ms are collapsed into one reload of the current user.
        binding.header.refreshButton.setOnClickListener(new DebouncedClickListener(300L) {
            @Override
            public void onSafeClick(View v) {
                if (viewModel != null) {
                    viewModel.refreshCurrentUser();
                }
            }
        });

        // Matches the adapter to the pager's current item, which may be a restored position rather
        // than 0.
        pagerAdapter.setSelectedTab(binding.viewPager.getCurrentItem());
        updateViewedMeBadge();
        updateSearchVisibility(user.isFeedSearchHidden());

        if (getContext() != null && getContext().getResources() != null) {
            binding.tabIndicator.setListener(this);
            // The label array includes the online tab's label last; without the third page the
            // last entry is dropped, so 3 labels become 2, matching getItemCount.
            String[] texts = getContext().getResources().getStringArray(R.array.tw_tab_text_with_online);
            if (!showOnlineTab) {
                List<String> availableTabs = new ArrayList<>(Arrays.asList(texts));
                availableTabs.remove(availableTabs.size() - 1);
                texts = availableTabs.toArray(new String[0]);
            }
            binding.tabIndicator.setTexts(getContext(), texts);
            binding.tabIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void syncSelectedTab() {
        if (viewModel != null) {
            binding.tabIndicator.setSelectedItem(viewModel.getPageIndex());
        }
    }

    /**
     * A null value is ignored; true shows the loading state and false hides it.
     */
    private void applyToggleState(Boolean loading) {
        if (loading != null) {
            if (loading) {
                showLoading(false);
            } else {
                hideLoading();
            }
        }
    }

    private void updateSearchVisibility(final boolean searchHidden) {
        // The mapping is inverted: a hidden search makes the overlay visible, and the overlay then
        // swallows touches on the views beneath it.
        if (!searchHidden) {
            binding.header.searchOverlay.setVisibility(View.GONE);
        } else {
            binding.header.searchOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeTabsBinding.inflate(inflater, container, false);
        setupTabs();
        return binding.getRoot();
    }

    public void refreshSearchTab() {
        // Reloads only when the search page is both selected and created; the cast holds because
        // the adapter stores that page as a ViewedMeFragment.
        if (HomePagerAdapter.TAB_SEARCH == getCurrentTabIndex() && getFeedFragment() != null) {
            ((ViewedMeFragment) getFeedFragment()).reloadFeed();
        }
    }

    public void updateBottomBar() {
        if (binding == null) {
            return;
        }

        // The host's bottom navigation is hidden on the meet page and shown on every other page.
        if (binding.viewPager.getCurrentItem() == HomePagerAdapter.TAB_MEET) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    private void hideBottomBar() {
        setBottomBarVisibility(View.GONE);
    }

    private void showBottomBar() {
        setBottomBarVisibility(View.VISIBLE);
    }

    // the bottom navigation of the hosting MainActivity
    private void setBottomBarVisibility(int visibility) {
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getBottomNavigation() != null) {
            ((MainActivity) getActivity()).getBottomNavigation().setVisibility(visibility);
        }
    }

    /**
     * Falls back to 0 (the meet page) before setupTabs has built the adapter.
     */
    public int getCurrentTabIndex() {
        if (pagerAdapter != null) {
            return pagerAdapter.getSelectedTab();
        }
        return 0;
    }

    public MeetCardFragment getFirstTabController() {
        if (pagerAdapter != null) {
            return pagerAdapter.meetFragment;
        }
        return null;
    }

    /**
     * Returns the who-online page whichever page is current.
     */
    public Fragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.whoOnlineFragment;
        }
        return null;
    }

    public FeedFragment getFeedFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.searchFragment;
        }
        return null;
    }

    public boolean canHandleBack() {
        // Back is offered to the who-online page only while it is the pager's current page.
        if (binding != null && binding.viewPager.getCurrentItem() == HomePagerAdapter.TAB_WHO_ONLINE
                && (getCurrentFragment() instanceof WhoOnlineFragment)) {
            return ((WhoOnlineFragment) getCurrentFragment()).handleBackPressed();
        }
        return false;
    }

    public void openSearchWithQuery(String query) {
        // The query is applied after the switch because onPageSelected resets it to an empty
        // string.
        binding.viewPager.setCurrentItem(HomePagerAdapter.TAB_SEARCH);
        if (pagerAdapter != null) {
            pagerAdapter.applySearchQuery(query);
        }
    }

    public void updateViewedMeBadge() {
        final User user = UserSession.getInstance().getUser2();
        if (user == null || binding == null) {
            return;
        }

        // The badge shows the user's viewed-me count only when the third page exists, and is
        // hidden otherwise.
        if (showOnlineTab) {
            final int viewedMeCount = user.getWhoViewedMeCount();
            AppUtils.setBadgeCount(binding.viewedMeBadge, viewedMeCount);
        } else {
            binding.viewedMeBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the field-held callback from the pager of the view being torn down.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UserReloadedEvent event) {
        // Badge updates are skipped when setupTabs stopped early for lack of a user.
        if (pagerAdapter != null) {
            updateViewedMeBadge();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must run before viewModelProvider is used on the next statement.
        DaggerActivityComponent.builder()
                .component(TwineApplication.getInstance().getAppComponent())
                .build()
                .viewComponent(new FragmentInjectionModule(this))
                .injectHomeTabs(HomeTabsFragment.this);

        viewModel = viewModelProvider.get(CurrentUserViewModel.class);

        // The indicator is set from the view model's stored page index only after it has been laid
        // out.
        AppUtils.runOnGlobalLayout(binding.tabIndicator, this::syncSelectedTab);
        viewModel.getLoadingEventsLiveData().observe(getViewLifecycleOwner(), this::applyToggleState);
        viewModel.getErrorEventsLiveData().observe(getViewLifecycleOwner(), this::showLoadError);

        // Applies the bottom-bar rule for the page that is current when the view appears.
        updateBottomBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ViewedMeCountUpdatedEvent event) {
        if (pagerAdapter != null) {
            updateViewedMeBadge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FeedSearchHiddenChanged event) {
        updateSearchVisibility(event.isHidden());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OpenWhoViewedMe event) {
        // Opens the search page with an empty query.
        openSearchWithQuery("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OpenMeetEvent event) {
        binding.viewPager.setCurrentItem(HomePagerAdapter.TAB_MEET);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OpenWhoOnlineEvent event) {
        binding.viewPager.setCurrentItem(HomePagerAdapter.TAB_WHO_ONLINE);
    }

    // swallows every touch so the overlay blocks the views beneath it
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    private void showLoadError(Throwable throwable) {
        DialogUtils.showMessageDialog(getContext(), getString(R.string.tw_error_unknown), null);
    }

    public static HomeTabsFragment newInstance() {
        return new HomeTabsFragment();
    }

    @Override
    public void onTabSelected(int i) {
        binding.viewPager.setCurrentItem(i);
    }

    public static class HomePagerAdapter extends FragmentStateAdapter {

        /**
         * Page positions; TAB_SEARCH is valid only when hasSearchTab is true.
         */
        public static int TAB_MEET = 0;
        public static int TAB_WHO_ONLINE = 1;
        public static int TAB_SEARCH = 2;

        private MeetCardFragment meetFragment;
        private WhoOnlineFragment whoOnlineFragment;
        private ViewedMeFragment searchFragment;

        /**
         * Mirrors the pager's current page; the fragment sets it in setupTabs and on each page
         * change.
         */
        private int selectedTab = 0;
        private final boolean hasSearchTab;

        HomePagerAdapter(FragmentManager supportFragmentManager, androidx.lifecycle.Lifecycle lifecycle, boolean hasSearchTab) {
            super(supportFragmentManager, lifecycle);
            this.hasSearchTab = hasSearchTab;
        }

        /**
         * Stops the meet page's swiping once another page is selected; does nothing before that
         * page exists.
         */
        void pauseMeetTab() {
            if (selectedTab != TAB_MEET && meetFragment != null) {
                meetFragment.stopSwipe();
            }
        }

        void applySearchQuery(String query) {
            if (searchFragment != null) {
                searchFragment.setTrackingScreenName(query);
            }
        }

        /**
         * Each page is created once and cached, so later calls and the fragment's getters share
         * the same instance.
         */
        @Override
        public Fragment createFragment(int position) {
            if (position == TAB_MEET) {
                if (meetFragment == null) {
                    meetFragment = new MeetCardFragment();
                }
                return meetFragment;
            } else if (position == TAB_WHO_ONLINE) {
                if (whoOnlineFragment == null) {
                    whoOnlineFragment = new WhoOnlineFragment();
                }
                return whoOnlineFragment;
            } else if (position == TAB_SEARCH && hasSearchTab) {
                if (searchFragment == null) {
                    searchFragment = new ViewedMeFragment();
                }
                return searchFragment;
            }

            // Any other position, including TAB_SEARCH without a search page, gets an empty
            // Fragment.
            return new Fragment();
        }

        int getSelectedTab() {
            return selectedTab;
        }

        void setSelectedTab(int selectedTab) {
            this.selectedTab = selectedTab;
        }

        @Override
        public int getItemCount() {
            // Three pages with the search page, two without it.
            return hasSearchTab ? 3 : 2;
        }
    }
}
