/*
 * Hosts the inbox ViewPager under a tab indicator, with badges for unread messages and unread
 * charms. selectTab stores a requested index and an optional argument; they are applied at once if
 * the pager exists, or by a posted restore after setupPager attaches it. onPageSelected then syncs
 * the indicator, view model and adapter and passes the argument to the adapter once. refreshBadges
 * recomputes both counts on every badge-related EventBus event and pushes them to the adapter and
 * the badge views.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.adapters.InboxPagerAdapter;
import app.blockedusers.InboxFragment;
import app.blockedusers.InboxFragment2;
import app.databinding.FragmentInboxTabsBinding;
import app.di.DaggerActivityComponent;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.FeedManager;

import com.mingle.global.widgets.AnimatedTabBarIndicator;
import com.mingle.inbox.model.eventbus.InboxUnreadMessagesCountChangedEvent;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.RandomRewardStatus;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.DiscountPackageUpdateEvent;
import com.mingle.twine.models.eventbus.DiscountRandomRewardUpdateEvent;
import com.mingle.twine.models.eventbus.UnreadCharmsCountChangedEvent;

import app.viewmodel.InboxTabsViewModel;

import app.modules.FragmentInjectionModule;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InboxTabsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AnimatedTabBarIndicator.OnTabSelected {

    /**
     * Holds the page requested through selectTab until the pager can show it, then follows the
     * current page.
     */
    private int selectedIndex;
    // used to navigate to selected Fragment in Pager
    private InboxPagerAdapter pagerAdapter;
    // used to read the unread messages count
    private TwineApplication app;
    // used to update badges count
    private FragmentInboxTabsBinding binding;
    private InboxTabsViewModel inboxViewModel;
    /**
     * Passed to the adapter on the next page selection and then cleared, so it is used at most
     * once.
     */
    private String pendingTabArg;

    @Inject
    ViewModelProvider viewModelProvider;

    /**
     * Posted from setupPager so an index stored by an earlier selectTab is applied once the pager
     * has its adapter.
     */
    private void restoreSelectedTab() {
        pagerAdapter.setCurrentIndex(selectedIndex);
        binding.viewPager.setCurrentItem(selectedIndex);
    }

    private void setupPager(final FragmentActivity activity) {
        // app is assigned before pagerAdapter, so refreshBadges, which returns while app is null,
        // never reaches a missing adapter.
        app = (TwineApplication) activity.getApplication();

        pagerAdapter = new InboxPagerAdapter(getChildFragmentManager(), activity);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(this);
        binding.viewPager.post(this::restoreSelectedTab);

        if (activity.getResources() != null) {
            binding.tabIndicator.setListener(this);
            binding.tabIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void updateTabSelection() {
        if (inboxViewModel != null) {
            binding.tabIndicator
                    .setSelectedItem(inboxViewModel.getPageIndex());
        }
    }

    private void refreshBadges() {
        final User user = UserSession.getInstance().getUser2();

        // Skips the update when there is no user, the pager is not set up yet, or the application
        // has no inbox manager.
        if (user == null || app == null || app.getInboxManager() == null) {
            return;
        }

        final int numberOfUnreadMessages = app.getInboxManager().getUnreadMessagesCount();
        final RandomRewardStatus randomRewardStatus = FeedManager.getInstance().getRandomRewardStatus();
        // An existing random reward that is neither read nor deleted counts as one more unread
        // message: 4 unread messages plus such a reward give a badge of 5.
        final boolean shouldCountWPUAsUnread = randomRewardStatus != null
                && !randomRewardStatus.isRead()
                && !randomRewardStatus.isDeleted();

        int actualNumberOfUnreadMessages = numberOfUnreadMessages;
        if (shouldCountWPUAsUnread) {
            actualNumberOfUnreadMessages++;
        }

        // The adapter receives the same adjusted count as the badge.
        pagerAdapter.setUnreadMessagesCount(actualNumberOfUnreadMessages);

        final int unreadCharmsCount = user.getUnreadCharmsCount();
        pagerAdapter.setUnreadCharmsCount(unreadCharmsCount);

        AppUtils.setBadgeCount(binding.unreadMessagesBadge, actualNumberOfUnreadMessages);
        AppUtils.setBadgeCount(binding.unreadCharmsBadge, unreadCharmsCount);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInboxTabsBinding.inflate(inflater, container, false);
        // The pager is built here, before the badges are first filled.
        setupPagerWhenAttached();
        refreshBadges();
        return binding.getRoot();
    }

    public Fragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getItem(binding.viewPager.getCurrentItem());
        }

        return null;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean canGoBackInTab() {
        // Only on the first tab, and only when its page is an InboxFragment2, is back used to
        // dismiss that page's swipe menu.
        if (binding != null && binding.tabIndicator.getCurrentSelectedItem() == 0
                && pagerAdapter.getItem(0) instanceof InboxFragment2) {
            return ((InboxFragment2) pagerAdapter.getItem(0)).dismissSwipeMenu();
        }

        return false;
    }

    public void selectTab(final int selectedIndex, final String tabArg) {
        this.selectedIndex = selectedIndex;
        pendingTabArg = tabArg;

        // Before the pager exists the index and argument are only stored, for restoreSelectedTab
        // and onPageSelected to apply.
        if (pagerAdapter != null) {
            pagerAdapter.setCurrentIndex(this.selectedIndex);
            binding.viewPager.setCurrentItem(this.selectedIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxUnreadMessagesCountChangedEvent event) {
        refreshBadges();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // noop
    }

    @Override
    public void onPageSelected(int position) {
        if (inboxViewModel != null) {
            inboxViewModel.setPageIndex(position);
        }

        binding.tabIndicator.setSelectedItem(position);

        Fragment fragment = getCurrentFragment();
        // Entering an InboxFragment2 page schedules its swipe hint.
        if (fragment instanceof InboxFragment2) {
            ((InboxFragment2) fragment).scheduleSwipeHint();
        } else if (fragment instanceof InboxFragment) {
            final InboxFragment inbox = ((InboxFragment) fragment);
            // Entering an InboxFragment page not on its first charm id moves it there and deletes
            // all its charms.
            if (inbox.getSelectedTab() != inbox.getFirstCharmId()) {
                inbox.setSelectedTab(inbox.getFirstCharmId());
                inbox.deleteAllCharms();
            }
        }

        // The index is updated before the adapter is notified, and pendingTabArg is cleared
        // afterwards so a later page change gets null.
        selectedIndex = position;
        pagerAdapter.setCurrentIndex(selectedIndex);
        pagerAdapter.notifyPageSelected(selectedIndex, pendingTabArg);
        pendingTabArg = null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // noop
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must run before viewModelProvider is used on the next statement.
        DaggerActivityComponent.builder()
                .component(TwineApplication.getInstance().getAppComponent())
                .build()
                .viewComponent(new FragmentInjectionModule(this))
                .injectInboxTabs(this);

        inboxViewModel = viewModelProvider.get(InboxTabsViewModel.class);
        // The indicator is set from the view model's stored page index only after it has been laid
        // out.
        AppUtils.runOnGlobalLayout(binding.tabIndicator, this::updateTabSelection);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UnreadCharmsCountChangedEvent event) {
        refreshBadges();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscountPackageUpdateEvent event) {
        refreshBadges();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscountRandomRewardUpdateEvent event) {
        refreshBadges();
    }

    private void setupPagerWhenAttached() {
        withActivity(this::setupPager);
    }

    public static InboxTabsFragment newInstance() {
        return new InboxTabsFragment();
    }

    /**
     * Reads the indicator, not the pager, so it assumes a view exists.
     */
    public boolean isFirstTabSelected() {
        return binding.tabIndicator.getCurrentSelectedItem() == 0;
    }

    @Override
    public void onTabSelected(int i) {
        binding.viewPager.setCurrentItem(i);
    }
}
