/*
 * Drives the videos tab of the home screen under Robolectric against a shared Backend. Each test
 * first seeds users and videos, then signs in and opens the tab through openVideosTab. It then
 * finds the VideoFeedFragment by its "tab_" tag and checks its views. Likes are checked against
 * the like links recorded in backend.links, and the upload button is checked through the next
 * started activity. The camera screen that the upload opens is then built from that intent and
 * tested on its own.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.waitUntil;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.mymedia.CameraActivity;
import com.mingle.twine.models.FeedVideo;
import com.mingle.twine.activities.myprofile.MyProfileMediasActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.fans.VideoItemFragment;
import backend.Backend;
import testing.AppTest;

/** The videos tab: users' videos one a page, with the user's name and a like that the server keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoFeedTest {
    /**
     * Set once in startBackend and shared by every test in the class, so each test registers its
     * users under addresses of its own.
     */
    private static Backend backend;

    /**
     * JUnit runs this once, before any test builds an activity, so the app is already pointed at
     * the backend when it starts.
     */
    @BeforeClass
    public static void startBackend() {
        // before the application starts: its addresses point at the replacement
        backend = AppTest.backend();
    }

    @Test
    public void videosTabShowsUsersVideosAndLikesThem() {
        // The signed-in user gets a photo, which lets a like be sent; without one the tap opens
        // her media instead, as the second test shows. Her looking_for is "male", matching the two
        // male users whose videos follow.
        int me = backend.addUser("videos@example.com", "secret123", "Vera", "female").get("id").getAsInt();
        backend.addPhoto(me, new byte[] {1, 2, 3});
        backend.users.get(me).addProperty("looking_for", "male");
        int ivan = backend.addUser("ivan.videos@example.com", "secret123", "Ivan", "male").get("id").getAsInt();
        int oleg = backend.addUser("oleg.videos@example.com", "secret123", "Oleg", "male").get("id").getAsInt();
        // Only this full_url is kept: the first pager page must carry it, which shows the feed
        // starts at the first seeded video.
        String ivanVideo = backend.addVideo(ivan, new byte[] {4, 5, 6}, new byte[] {7, 8}).get("full_url").getAsString();
        backend.addVideo(oleg, new byte[] {9, 10, 11}, new byte[] {12, 13});
        try (ActivityController<MainActivity> controller = openVideosTab("videos@example.com")) {
            // Tab fragments are tagged "tab_" plus their bottom-bar item id, so this finds the
            // videos tab's own fragment.
            VideoFeedFragment feed = (VideoFeedFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab_" + R.id.tab_action_videos);
            TextView name = feed.requireView().findViewById(R.id.mTvUserNameAge);

            // the first user's video, with its name and the like button
            waitUntil(() -> name.getText().toString().startsWith("Ivan, "));
            // FragmentStateAdapter tags its pages "f" plus the item id, so "f0" is the first page
            // when ids equal positions.
            Fragment page = feed.getChildFragmentManager().findFragmentByTag("f0");
            assertTrue(page instanceof VideoItemFragment);
            // The page's "video" argument is a serialized FeedVideo; comparing its full_url ties
            // the page to the seeded video.
            assertEquals(ivanVideo, ((FeedVideo) page.requireArguments().getSerializable("video")).getFull_url());
            assertTrue(feed.requireView().findViewById(R.id.fabLike).isShown());

            // scrolling moves to the next user's video
            ViewPager2 pager = feed.requireView().findViewById(R.id.viewpager);
            // The page is changed directly and the main looper idled, so the name check below runs
            // without a waitUntil.
            pager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(name.getText().toString().startsWith("Oleg, "));

            // a like from the video reaches the server
            feed.requireView().findViewById(R.id.fabLike).performClick();
            // The like must land on the page now shown, so the link checked goes from me to oleg,
            // not to the first user.
            waitUntil(() -> backend.links.stream().anyMatch(l -> l.kind.equals("like") && l.from == me && l.to == oleg));

            // the upload button opens the camera to record a video of my own
            feed.requireView().findViewById(R.id.fabUpload).performClick();
            // Robolectric records started activities instead of running them; the intent is read
            // back here and built by hand below.
            Intent cameraIntent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

            // the camera screen, turned, still records in its Video mode
            shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            shadowOf(controller.get().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
            try (ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup()) {
                // recreate rebuilds the activity as a rotation does, and the idle lets it settle
                // before the modes are used.
                camera.recreate();
                AppTest.idle(1000);
                RecyclerView modes = camera.get().findViewById(R.id.rcModes);
                // Position 1 may not be laid out yet; scrolling to it and idling makes
                // findViewHolderForAdapterPosition return a holder instead of null.
                modes.scrollToPosition(1);
                AppTest.idle(0);
                modes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.modeButton).performClick();
                AppTest.idle(1000);
                // Once the mode click and a second idle are done, fabAction starts recording.
                camera.get().findViewById(R.id.fabAction).performClick();
                // recording: its timer shows, and the modes are put away until it stops
                assertEquals(View.VISIBLE, camera.get().findViewById(R.id.layoutProgress).getVisibility());
                // INVISIBLE, not GONE: the modes strip keeps its space while hidden.
                assertEquals(View.INVISIBLE, modes.getVisibility());
            }
        }
    }

    /** Liking waits for my own first photo or video: the tap opens my media, and nothing is sent. */
    @Test
    public void likingWithoutAPhotoOrVideoOpensMyMediaInstead() {
        // This user has no photo and no video, which is the condition the test needs.
        int me = backend.addUser("novideos@example.com", "secret123", "Nina", "female").get("id").getAsInt();
        int polina = backend.addUser("polina.videos@example.com", "secret123", "Polina", "female").get("id").getAsInt();
        backend.addVideo(polina, new byte[] {4, 5, 6}, new byte[] {7, 8});
        try (ActivityController<MainActivity> controller = openVideosTab("novideos@example.com")) {
            VideoFeedFragment feed = (VideoFeedFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab_" + R.id.tab_action_videos);
            TextView name = feed.requireView().findViewById(R.id.mTvUserNameAge);
            waitUntil(() -> name.getText().length() > 0);
            feed.requireView().findViewById(R.id.fabLike).performClick();
            // nextStartedClass gives the class of the activity the like tap started.
            assertEquals(MyProfileMediasActivity.class.getName(), AppTest.nextStartedClass(controller.get()));
            // The idle gives any like request time to reach the backend, so the check below cannot
            // pass just by running too early.
            AppTest.idle(500);
            assertTrue(backend.links.stream().noneMatch(l -> l.kind.equals("like") && l.from == me));
        }
    }

    /** The upload tip, once hidden (a tap hides it), leaves nothing of its box behind. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theUploadTipLeavesNothingBehindOnceHidden() {
        // Only the tutorial overlay matters here, so no videos are seeded.
        backend.addUser("tip.videos@example.com", "secret123", "Tina", "female");
        try (ActivityController<MainActivity> controller = openVideosTab("tip.videos@example.com")) {
            VideoFeedFragment feed = (VideoFeedFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab_" + R.id.tab_action_videos);
            android.view.View tip = feed.requireView().findViewById(R.id.mTutorialViewLayout);
            android.view.View box = feed.requireView().findViewById(R.id.mTutorialContainer);
            // its dimmed backdrop loads in the background
            waitUntil(() -> box.getBackground() != null);
            // Whether the tip is shown is left to the app; in either case it must end GONE with a
            // box of zero height.
            if (tip.isShown()) {
                tip.performClick();
            }
            AppTest.idle(500);
            assertEquals(android.view.View.GONE, tip.getVisibility());
            // A zero height means the box gave back its space, not just that it turned invisible.
            assertEquals(0, box.getHeight());
        }
    }

    /** Signs in as a returning user, opens the home screen as the login does and taps the videos tab. */
    private static ActivityController<MainActivity> openVideosTab(String email) {
        // The inbox is left unbound, WorkManager started and the user signed in before
        // MainActivity is built, so its first setup already sees the session.
        AppTest.leaveInboxUnbound();
        AppTest.startWorkManager();
        AppTest.signIn(email, "secret123");

        // NEW_TASK with CLEAR_TASK matches how the login starts this screen.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 is the videos tab; the bar's order is home, videos, inbox, profile.
        controller.get().getBottomNavigation().getItemViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
