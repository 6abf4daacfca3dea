/*
 * Two tests round-trip a User through the session's Room storage. The io scheduler is replaced
 * with trampoline so DbRepository's insert finishes before getDatabaseUser reads back, and RxJava
 * is reset afterwards for other tests. The first test checks that nested objects, lists and arrays
 * from login JSON survive the trip. The second checks that applying a server user replaces server
 * fields but keeps data only the device holds.
 */
package app.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mingle.twine.models.User;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.UserSession;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user on the real Room and SQLite, saved as the app does at login
 * (UserSession.saveUser, DbRepository's insert on the io scheduler) and read back as the session
 * reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class DbRepositoryTest {

    @Before
    public void ioRunsInPlace() {
        // Without this, the insert would run on another thread and getDatabaseUser could read
        // before the row exists.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void userSavedAtLoginComesBackWithPhotosAndSettings() {
        // The login answer's user, as RetrofitHelper's Gson reads it.
        User user = new Gson().fromJson("{\"id\":5,\"name\":\"Olga\",\"auth_token\":\"t5\",\"credits\":12,"
                + "\"photos\":[{\"id\":3,\"url\":\"http://127.0.0.1/p3.jpg\"}],\"primary_photo_id\":3,"
                + "\"user_setting\":{\"user_id\":5,\"public_profile_show_age\":true},"
                + "\"looking_for_min_age\":20,\"looking_globally\":true,\"blocked_user_ids\":[9]}", User.class);

        // saveUser writes through DbRepository, and getDatabaseUser reads the row back rather than
        // an in-memory copy.
        UserSession.getInstance().saveUser(user);
        User stored = UserSession.getInstance().getDatabaseUser();

        assertEquals(5, stored.getId());
        assertEquals("t5", stored.getAuthToken());
        assertEquals(12, stored.getCredits());
        assertEquals(1, stored.getPhotos().size());
        // The primary image URL is resolved from primary_photo_id 3 to the photo with id 3 in the
        // photos list.
        assertEquals("http://127.0.0.1/p3.jpg", stored.getPrimaryImageUrl());
        assertTrue(stored.getUserSetting().isPublicProfileShowAge());
        assertEquals(Integer.valueOf(20), stored.getLookingForMinAge());
        assertEquals(Boolean.TRUE, stored.getLookingGlobally());
        assertArrayEquals(new int[]{9}, stored.getBlockedUserIds());
    }

    @Test
    public void aReloadedUserKeepsWhatOnlyTheDeviceKnows() {
        User saved = new Gson().fromJson("{\"id\":5,\"channel_setting\":{\"age_range\":\"18-99\"}}", User.class);
        // Records a say-hi count of 2 for user 7 and a match with user 4, values the server's user
        // below does not carry.
        saved.addSayHiCount(7, 2);
        saved.addMatchId(4);
        UserSession.getInstance().saveUser(saved);

        // A profile reload: the server's user knows no say-hi counts, matches or channel setting.
        DbRepository.applyCurrentUserDetails(new Gson().fromJson("{\"id\":5,\"credits\":3}", User.class));
        User stored = UserSession.getInstance().getDatabaseUser();

        assertEquals(3, stored.getCredits());
        assertEquals(2, stored.getSayHiCount(7));
        assertEquals(Arrays.asList(4), stored.getMatchIds());
        assertEquals("18-99", stored.getChannelSetting().getAgeRange());
    }
}
