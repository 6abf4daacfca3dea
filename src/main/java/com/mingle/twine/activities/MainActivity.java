/*
 * Home screen that swaps tab fragments inside one container. showTab hides every fragment the
 * manager holds, then either shows the tab's existing fragment, found by its tag, or adds a new
 * one from createTab, and commits at once. The bottom navigation drives showTab, and an
 * OpenMeetEvent from the EventBus selects the home tab. On a fresh start, the push extras of the
 * launching intent choose a screen to open on top. It also blocks users through ApiManager,
 * showing a spinner until the server answers.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.feedusers.MyFansActivity;
import com.mingle.twine.activities.feedusers.WhoViewedMeActivity;
import com.mingle.twine.activities.inbox.InboxConversationActivity;
import com.mingle.twine.models.eventbus.OpenMeetEvent;
import com.mingle.twine.views.customviews.bottombar.BottomNavigationViewEx;

import app.api.ApiManager;
import app.base.BaseFragment;
import app.base.HomeTabsFragment;
import app.base.InboxTabsFragment;
import app.base.ProfileFragment;
import app.base.VideoFeedFragment;
import app.databinding.MainBottomBarBinding;
import app.util.AppUtils;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen that login and splash end on: a bottom navigation whose tabs each keep one
 * fragment in the container, shown while the tab is selected and hidden, not destroyed, while
 * another is.
 */
public class MainActivity extends TwineBaseActivity {

    /**
     * Set in setupContent; until then getBottomNavigation returns null.
     */
    private MainBottomBarBinding binding;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // showTab always returns true, which tells the bottom navigation to mark the tapped item
        // as selected.
        binding.bottomNav.setOnNavigationItemSelectedListener(item -> showTab(item.getItemId()));
        // Selecting the tab that is already selected calls no listener, so the first tab is shown
        // here; after a recreation the restored tab fragments are found again by their tags.
        showTab(binding.bottomNav.getSelectedItemId());
        // Registered for the screen's whole life: screens above it post OpenMeetEvent right after
        // coming back here.
        EventBus.getDefault().register(this);
        // Only on a fresh start: after recreation the same intent is handed back, and reading it
        // again would open the push's screen a second time.
        if (savedInstanceState == null) {
            openPushTarget(getIntent());
        }
    }

    /**
     * A tapped push message (TwFcmListenerService's extras, handed on by the splash screen) opens
     * its screen: a message its chat, a like or hi the fans, a view the viewers.
     */
    private void openPushTarget(Intent intent) {
        String conversationId = intent.getStringExtra("conversation_id");
        String type = intent.getStringExtra("n_type");
        if (!TextUtils.isEmpty(conversationId)) {
            // A conversation id takes priority over any n_type. parseInt throws
            // NumberFormatException if the extra is not a decimal integer, for example "12a".
            InboxConversationActivity.startConversationById(this, Integer.parseInt(conversationId));
        } else if ("like".equals(type) || "hi".equals(type)) {
            startActivity(MyFansActivity.newIntent(this, "push"));
        } else if ("who_viewed_me".equals(type)) {
            startActivity(WhoViewedMeActivity.newIntent(this, "push"));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in setupContent. The base class's onStart finds this screen
        // already registered and leaves it alone, so this is the only unregister for it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The meet cards are the home tab's first page, which the home tab selects on this event. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OpenMeetEvent event) {
        // Setting the selected item runs the selection listener, so showTab brings the home
        // fragment forward.
        binding.bottomNav.setSelectedItemId(R.id.tab_action_home);
    }

    @Nullable
    public BottomNavigationViewEx getBottomNavigation() {
        return binding == null ? null : binding.bottomNav;
    }

    /**
     * Blocks the user, whom a conversation of the inbox is with: on the server and in the inbox.
     */
    public void openConversationWithUser(int userId, int inboxUserId) {
        // Starts the server block through openConversationByUser, then also tells the inbox
        // service to block the pair at once, without waiting for the server's answer. The inbox
        // step is skipped while no service is connected.
        openConversationByUser(userId, inboxUserId);
        InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            inboxService.blockInboxUser(userId, inboxUserId);
        }
    }

    /**
     * Blocks the user on the server; then the id joins my blocked ids and the user leaves the
     * feeds and the inbox (RemoveFeedUserEvent).
     */
    public void openConversationByUser(int userId, int inboxUserId) {
        // Not cancelable, so the spinner stays until the block call either succeeds or fails.
        showProgress(false);
        ApiManager.getInstance().blockUser(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(() -> {
                    dismissProgress();
                    BaseFragment.onUserBlocked(userId);
                }, e -> {
                    dismissProgress();
                    AppUtils.showHttpError(this, e);
                });
    }

    /** The inbox tab's fragment, once the inbox tab has been shown. */
    @Nullable
    public InboxTabsFragment getInboxFragment() {
        // Uses the same tag showTab uses; the instanceof check also turns a missing fragment into
        // null.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTag(R.id.tab_action_inbox));
        return fragment instanceof InboxTabsFragment ? (InboxTabsFragment) fragment : null;
    }

    private boolean showTab(int itemId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every fragment is hidden first, so only the chosen tab is left visible, whichever tab
        // was shown before.
        for (Fragment fragment : manager.getFragments()) {
            transaction.hide(fragment);
        }
        Fragment tab = manager.findFragmentByTag(tabTag(itemId));
        if (tab == null) {
            // On the first visit the fragment is created and tagged, so later visits and
            // recreations find it instead of making another.
            transaction.add(R.id.fragmentContainer, createTab(itemId), tabTag(itemId));
        } else {
            transaction.show(tab);
        }
        // commitNow applies the change synchronously, so getInboxFragment already finds a newly
        // added tab right after it is selected.
        transaction.commitNow();
        return true;
    }

    private static String tabTag(int itemId) {
        // For example, an item id of 42 gives the tag tab_42.
        return "tab_" + itemId;
    }

    /**
     * The fragment each tab shows: home (meet, who's online, viewed me), the videos feed, inbox
     * and profile.
     */
    private Fragment createTab(int itemId) {
        if (itemId == R.id.tab_action_home) {
            return HomeTabsFragment.newInstance();
        } else if (itemId == R.id.tab_action_videos) {
            return new VideoFeedFragment();
        } else if (itemId == R.id.tab_action_inbox) {
            return InboxTabsFragment.newInstance();
        } else if (itemId == R.id.tab_action_profile) {
            return new ProfileFragment();
        }
        // An unknown item id gets an empty Fragment, so the container shows nothing for it.
        return new Fragment();
    }
}
