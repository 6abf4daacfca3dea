/*
 * Checks the home screen's bottom bar and tab switching. The test signs in against the shared
 * Backend and starts MainActivity as the login does. It then clicks every bar item in turn, and
 * shown asserts that the tab's "tab_"-tagged fragment is the only visible one, with a screenshot
 * saved for each. The badge test binds the real chat service to follow the unread count. It then
 * deletes one conversation and blocks another through their confirmation dialogs, and checks what
 * the backend recorded. row, shows and shown search view trees and the fragment manager for those
 * checks.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.eventbus.OpenMeetEvent;
import com.mingle.twine.views.customviews.bottombar.BottomNavigationViewEx;


import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.base.HomeTabsFragment;
import app.base.InboxTabsFragment;
import app.base.ProfileFragment;
import app.base.VideoFeedFragment;
import backend.Backend;
import testing.AppTest;

/** The home screen: its bottom bar switches the shown tab; a chat's "open meet" brings back home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    /**
     * Shared by all tests and set once in startBackend.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Test
    public void eachTabShowsItsScreen() throws Exception {
        backend.addUser("home@example.com", "secret123", "Mila", "female");
        int ivan = backend.addUser("ivan.home@example.com", "secret123", "Ivan", "male").get("id").getAsInt();
        // Setting lastSeen to now marks this user as online, so the who's-online page has someone
        // to list.
        backend.lastSeen.put(ivan, System.currentTimeMillis());
        // The inbox service stays unbound here; only the badge test binds real services.
        AppTest.leaveInboxUnbound();
        AppTest.startWorkManager();
        AppTest.signIn("home@example.com", "secret123");

        // started as the login starts it
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            MainActivity activity = controller.get();
            BottomNavigationViewEx bar = activity.getBottomNavigation();
            shadowOf(Looper.getMainLooper()).idle();
            // The home tab comes up first, and shown already asserts that it alone is visible.
            HomeTabsFragment home = (HomeTabsFragment) shown(activity, R.id.tab_action_home);
            // the meet page hides the bottom bar; the who's-online page shows it again
            assertEquals(View.GONE, bar.getVisibility());
            // Page 1 of the home tabs is who's-online; the idle lets the bar change before the
            // check.
            home.onTabSelected(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, bar.getVisibility());
            // that page lists the replacement's online users
            View online = home.getCurrentFragment().requireView();
            waitUntil(() -> shows(online, "Ivan, "));
            screenshot(activity, "main-online");

            // These arrays run parallel to the bar's menu: index i of both belongs to menu item i.
            Class<?>[] screens = {HomeTabsFragment.class, VideoFeedFragment.class, InboxTabsFragment.class, ProfileFragment.class};
            String[] names = {"home", "videos", "inbox", "profile"};
            // Each pass clicks item i, idles, and checks both the selected id and the class of the
            // visible fragment. For example, i = 2 clicks the third item and expects
            // InboxTabsFragment.
            for (int i = 0; i < names.length; i++) {
                bar.getItemViewAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(bar.getMenu().getItem(i).getItemId(), bar.getSelectedItemId());
                assertEquals(screens[i], shown(activity, bar.getMenu().getItem(i).getItemId()).getClass());
                screenshot(activity, "main-" + names[i]);
            }
            // The loop ends on the profile tab, whose name field must show the signed-in user's
            // name.
            assertEquals("Mila", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());

            // posted by the chat right after it hands back to this screen
            EventBus.getDefault().post(new OpenMeetEvent());
            assertEquals(bar.getMenu().getItem(0).getItemId(), bar.getSelectedItemId());
            shown(activity, bar.getMenu().getItem(0).getItemId());
        }
    }

    @Test
    public void inboxBadgeFollowsTheUnreadCount() throws Exception {
        // nanoTime makes the address new on every run, so users left in the shared backend by
        // earlier tests are not met again.
        String email = "badge" + System.nanoTime() + "@example.com";
        int me = backend.addUser(email, "secret123", "Mila", "female").get("id").getAsInt();
        int anna = backend.addUser("a" + email, "secret123", "Anna", "female").get("id").getAsInt();
        int vera = backend.addUser("v" + email, "secret123", "Vera", "female").get("id").getAsInt();
        // One message dated a minute ago makes the unread count start at 1.
        backend.addMessage(anna, me, "Hi", System.currentTimeMillis() - 60_000);
        // feedRealtime opens the realtime path that the second message arrives through later.
        AppTest.feedRealtime();
        AppTest.startWorkManager();
        // the host binds the app's chat service as a device does
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            AppTest.signIn(email, "secret123");
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                // Item 2 opens the inbox. Item 3 is then shown while the conversations load, and
                // item 2 is shown again afterwards, which is the sequence the scroll check covers.
                activity.getBottomNavigation().getItemViewAt(2).performClick();
                AppTest.idle(0);
                // the conversations come while another tab shows: the menu tip's wait leaves the list scrollable
                activity.getBottomNavigation().getItemViewAt(3).performClick();
                androidx.recyclerview.widget.RecyclerView conversations = activity.findViewById(R.id.conversationList);
                waitUntil(() -> row(conversations, "Anna") != null);
                AppTest.idle(1000);
                activity.getBottomNavigation().getItemViewAt(2).performClick();
                // The list must still scroll after the tip's wait was passed on another tab.
                assertTrue(conversations.getLayoutManager().canScrollVertically());
                TextView badge = activity.findViewById(R.id.unreadMessagesBadge);
                waitUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
                // a message that arrives through the realtime path counts too
                backend.addMessage(vera, me, "Hello", System.currentTimeMillis());
                // A second unread message, from a different sender, raises the badge from 1 to 2.
                waitUntil(() -> badge.getText().toString().equals("2"));
                // the new members strip above the conversations fills from the replacement
                waitUntil(() -> activity.findViewById(R.id.newFacesContainer).getVisibility() == View.VISIBLE);
                // that conversation is listed; deleting it, once confirmed, takes it away
                androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.conversationList);
                waitUntil(() -> row(list, "Vera") != null && row(list, "Anna") != null);
                // the first row's menu opens once under a tip; the tip's OK closes both
                android.widget.PopupWindow[] tip = new android.widget.PopupWindow[1];
                // Only a popup whose text is the block-delete introduction counts, so other popups
                // shown at this time are skipped.
                waitUntil(() -> (tip[0] = shadowOf(activity.getApplication()).getLatestPopupWindow()) != null
                        && activity.getString(R.string.tw_introduction_block_delete).equals(
                        ((TextView) tip[0].getContentView().findViewById(R.id.tv_introduction)).getText().toString()));
                // The first row is taken before OK; a scrollX of 0 afterwards means its
                // swiped-open menu closed together with the tip.
                View first = list.getChildAt(0);
                tip[0].getContentView().findViewById(R.id.btn_ok).performClick();
                AppTest.idle(500);
                assertEquals(0, first.getScrollX());
                row(list, "Vera").findViewById(R.id.tv_delete).performClick();
                AppTest.idle(0);
                // The confirmation is an AppCompat AlertDialog, cast so its positive button can be
                // clicked.
                androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertEquals(activity.getString(R.string.inbox_message_conversation_delete_confirm), AppTest.dialogMessage());
                AppTest.screenshot(confirm.getWindow().getDecorView(), "dialog-delete-conversation");
                confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                // The deletion must remove only that row; the other conversation must still be
                // listed.
                waitUntil(() -> row(list, "Vera") == null && row(list, "Anna") != null);
                // blocking Anna, once confirmed, blocks her on the replacement
                row(list, "Anna").findViewById(R.id.tv_block_unblock).performClick();
                AppTest.idle(0);
                assertEquals(activity.getString(R.string.inbox_message_conversation_block_confirm), AppTest.dialogMessage());
                AppTest.screenshot(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog-block-user");
                ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                // The block is recorded as a link of kind "block" from me to the blocked user.
                waitUntil(() -> backend.links.stream().anyMatch(l -> l.kind.equals("block") && l.from == me && l.to == anna));
            }
        } finally {
            // This runs even when the test fails, so later tests do not bind real services.
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    /**
     * Scans only the list's current children, so rows not laid out are not found. Returns the
     * first child whose text starts with name, or null.
     */
    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Prefix matching on purpose: "Ivan, " matches a line such as "Ivan, 30", but not a name that
     * merely begins with "Ivan".
     */
    private static boolean shows(View view, String text) {
        // a card's name line: "name, age"
        return AppTest.first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) != null;
    }

    /** The tab's fragment, the only one shown. */
    private static Fragment shown(MainActivity activity, int itemId) {
        // The tab's fragment must exist, be added and not be hidden.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("tab_" + itemId);
        assertTrue(shown != null && shown.isAdded() && !shown.isHidden());
        // Every other fragment must be the shown one, hidden, or a DialogFragment; the fragment's
        // toString is the failure message, to tell which one broke the rule.
        for (Fragment other : activity.getSupportFragmentManager().getFragments()) {
            // a dialog (the meet tutorial's notice) may stand over the tab
            assertTrue(other.toString(), other == shown || other.isHidden() || other instanceof androidx.fragment.app.DialogFragment);
        }
        return shown;
    }

    /**
     * Captures the whole decor view under the given name through AppTest.
     */
    private static void screenshot(MainActivity activity, String name) throws Exception {
        AppTest.screenshot(activity.getWindow().getDecorView(), name);
    }
}
