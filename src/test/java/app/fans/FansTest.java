package app.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppTest.waitUntil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.feedusers.MyFansActivity;
import com.mingle.twine.activities.feedusers.PeopleILikedActivity;
import com.mingle.twine.activities.feedusers.WhoViewedMeActivity;
import com.mingle.twine.activities.settings.SettingsScreensTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.adapters.FeedAdapter;
import app.session.UserSession;
import backend.Backend;
import testing.AppTest;

/**
 * My fans, who viewed me and people I liked on their screens, for a user signed in without a
 * Power Account: locked users show blurred until coins unlock them.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(application = TwineApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FansTest {
    /**
     * Static because the replacement is started once per class and its users stay across tests.
     */
    private static Backend backend;
    /**
     * Never reset, so emails stay unique across all tests of the class while the backend keeps
     * earlier users.
     */
    private static int count;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Before
    public void setUp() {
        // Runs before each test, so the inbox is left unbound and WorkManager is ready before any
        // sign-in or screen start.
        AppTest.leaveInboxUnbound();
        AppTest.startWorkManager();
    }

    /** A new user, signed in through the login screen; its id. */
    private static int signIn(String name) {
        String email = "fans" + (++count) + "@example.com";
        int id = backend.addUser(email, "secret123", name, "female").get("id").getAsInt();
        // the server lets this account unlock fans with coins
        backend.users.get(id).addProperty("unlocked_fans_payment_type", "coin");
        AppTest.signIn(email, "secret123");
        return id;
    }

    private static int other(String name) {
        return backend.addUser("other" + (++count) + "@example.com", "secret123", name, "male").get("id").getAsInt();
    }

    /** Coins bought meanwhile: on the server, and added to the signed-in user as the app adds them. */
    private static void giveCoins(int me, int coins) {
        // The backend's credits become the current value plus coins, for example 0 + 25 = 25; the
        // session is raised by the same amount so both sides agree.
        backend.users.get(me).addProperty("credits", coins(me) + coins);
        UserSession.getInstance().addCredits(coins);
    }

    private static int coins(int me) {
        return backend.users.get(me).get("credits").getAsInt();
    }

    /** MyFansActivity as a notification or the Power Account's confetti opens it. */
    @Test
    public void myFansShowsWhoLikedMeBlurredUntilCoinsUnlockThem() {
        int me = signIn("Olga");
        int ivan = other("Ivan");
        backend.addLike(ivan, me);

        FragmentActivity screen = Robolectric.buildActivity(MyFansActivity.class,
                MyFansActivity.newIntent(TwineApplication.getInstance(), "notification")).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // Waits until the list holds only Ivan and his card is bound and blurred, because the list
        // loads from the backend asynchronously.
        waitUntil(() -> names(list).equals(List.of("Ivan")) && card(list, "Ivan") != null && blurred(card(list, "Ivan")));

        // a blurred fan offers the coin rules; too few coins
        card(list, "Ivan").performClick();
        // Half a second lets the coin rules layout appear after the card click.
        AppTest.idle(500);
        ViewGroup rules = screen.findViewById(R.id.layoutCoins);
        // The first child of the coin rules is the unlock option; with no coins it must open
        // OutOfCoinDialog.
        rules.getChildAt(0).performClick();
        AppTest.idle(0);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("OutOfCoinDialog"));

        giveCoins(me, 25);
        rules.getChildAt(0).performClick();
        // 25 coins less one unlock of 10 leaves 15 on the backend.
        waitUntil(() -> coins(me) == 15);
        waitUntil(() -> card(list, "Ivan") != null && !blurred(card(list, "Ivan")));
        // The session's user must show 15 too, so the app lowered its local credits as well.
        assertEquals(15, UserSession.getInstance().getUser().getCredits());
    }

    /** WhoViewedMeActivity (nothing in the app starts it yet; a Power Account sees the list as a home tab). */
    @Test
    public void whoViewedMeUnlocksAViewerWithCoinsAndNotWithout() throws Exception {
        int me = signIn("Vera");
        int petr = other("Petr");
        backend.addView(petr, me);

        FragmentActivity screen = Robolectric.buildActivity(WhoViewedMeActivity.class,
                WhoViewedMeActivity.newIntent(TwineApplication.getInstance(), "notification")).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        waitUntil(() -> names(list).equals(List.of("Petr")) && card(list, "Petr") != null && blurred(card(list, "Petr")));

        // The first attempt has no coins, so the confirm leads to OutOfCoinDialog instead of an
        // unlock.
        unlockWithCoins(screen, card(list, "Petr"));
        DialogFragment outOfCoins = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OutOfCoinDialog");
        AppTest.screenshot(outOfCoins.requireDialog().getWindow().getDecorView(), "dialog-out-of-coins");
        outOfCoins.dismiss();
        // Gives the dismissal and any leftover work time to settle before the second attempt.
        AppTest.idle(1000);

        giveCoins(me, 25);
        unlockWithCoins(screen, card(list, "Petr"));
        waitUntil(() -> coins(me) == 15);
        waitUntil(() -> !blurred(card(list, "Petr")));
        // the card's last word, its widest, shows whole
        TextView message = (TextView) AppTest.first(card(list, "Petr"), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Message"));
        // A width at least the text's desired width means "Message" is not cut off.
        assertTrue(message.getWidth() >= android.text.Layout.getDesiredWidth(message.getText(), message.getPaint()));
    }

    /** People I liked, opened from the profile tab: whom I liked, each card offering "Remind". */
    @Test
    public void peopleILikedOpensFromTheProfileTabAndListsWhomILiked() throws Exception {
        int me = backend.addUser("liker@example.com", "secret123", "Anna", "female").get("id").getAsInt();
        // Anna is created directly rather than through signIn, so the coin unlock property is not
        // set; verification is what leads Remind to its info dialog.
        backend.users.get(me).addProperty("is_verified", true);
        int oleg = other("Oleg");
        // Boris exists but is not liked, so the list must contain Oleg alone.
        other("Boris");
        backend.addLike(me, oleg);

        FragmentActivity screen = SettingsScreensTest.tap(SettingsScreensTest.home("liker@example.com"), R.id.peopleILiked, PeopleILikedActivity.class);
        RecyclerView list = screen.findViewById(R.id.list);
        waitUntil(() -> names(list).equals(List.of("Oleg")) && card(list, "Oleg") != null);
        assertEquals("Remind", ((TextView) card(list, "Oleg").findViewById(R.id.tvStatus)).getText().toString());

        // a verified user's Remind first tells whom it reminds and what it costs
        card(list, "Oleg").findViewById(R.id.layoutActionRemind).performClick();
        AppTest.idle(0);
        DialogFragment remind = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("RemindInfoDialogFragment");
        assertEquals("Once reminded, he will see that you like this profile. A remind costs 0 coins.",
                ((TextView) remind.requireView().findViewById(R.id.tvMessage)).getText().toString());
        AppTest.screenshot(remind.requireDialog().getWindow().getDecorView(), "dialog-remind-info");
    }

    /**
     * Clicks the card, idles so the ConfirmDialog tagged with its simple class name is shown, then
     * clicks its secondary (unlock) button and idles again.
     */
    private static void unlockWithCoins(FragmentActivity screen, View card) {
        card.performClick();
        AppTest.idle(0);
        app.dialog.ConfirmDialog dialog = (app.dialog.ConfirmDialog) screen.getSupportFragmentManager()
                .findFragmentByTag(app.dialog.ConfirmDialog.class.getSimpleName());
        dialog.requireView().findViewById(R.id.btnSecondary).performClick();
        AppTest.idle(0);
    }

    private static List<String> names(RecyclerView list) {
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        // The loop also checks adapter for null, so names returns an empty list until the
        // RecyclerView has an adapter.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // the leading slot carries no user of its own
            if (adapter.getWrapper(i).hasItemContent() && adapter.getWrapper(i).getItemContent().getName() != null) {
                // Users without a name are skipped, so a nameless item does not appear in the
                // compared list.
                names.add(adapter.getWrapper(i).getItemContent().getName());
            }
        }
        return names;
    }

    /** The user's card on screen, or null. */
    private static View card(RecyclerView list, String name) {
        // Returns null when the adapter has no such user or its item has no view holder yet, so
        // waitUntil callers keep retrying.
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getWrapper(i).hasItemContent() && name.equals(adapter.getWrapper(i).getItemContent().getName())) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    /** A blurred card's buttons lose their round backgrounds. */
    private static boolean blurred(View card) {
        // The card's say-hi image loses its background while blurred, so a null background stands
        // for a locked user.
        return card.findViewById(R.id.imgSayHi).getBackground() == null;
    }
}
