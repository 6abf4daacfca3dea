/*
 * Drives ApiManager, as the application sets it up, against the backend replacement. The test
 * registers an account, tries a wrong password, then the right one with the email in another case,
 * and finally checks that the saved auth token travels with a later request. The await helper
 * subscribes a TestObserver and blocks in waitUntil until the Single has emitted a value or an
 * error, so each call finishes before the next starts.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppTest.waitUntil;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Register;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.session.AppPreferences2;
import backend.Backend;
import io.reactivex.observers.TestObserver;
import testing.AppTest;

/** The app's API client, as TwineApplication sets it up, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class ApiManagerTest {
    /**
     * Shared by the class so the test can read what the backend recorded, such as lastSeen.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    /**
     * Returns once valueCount plus errorCount is above zero and does not check which arrived, so
     * values().get(0) or errors().get(0) throws when the other one came instead.
     */
    private static <T> TestObserver<T> await(io.reactivex.Single<T> single) {
        TestObserver<T> observer = single.test();
        waitUntil(() -> observer.valueCount() + observer.errorCount() > 0);
        return observer;
    }

    @Test
    public void registerThenLoginGivesTheUserAndItsTokenGoesWithTheNextRequest() {
        TwineApplication app = TwineApplication.getInstance();
        Register register = new Register(app);
        register.setEmail("api@example.com");
        register.setPassword("secret123");
        register.setName("Nina");
        register.setGender("female");
        User registered = await(ApiManager.getInstance().register(register, 0)).values().get(0);

        // A wrong password must fail, and the app's error parser must turn that failure into the
        // user-facing message.
        Throwable wrong = await(ApiManager.getInstance().loginWithEmail("api@example.com", "wrong1234")).errors().get(0);
        assertEquals("The email or password is incorrect.", app.getErrorParser().parse(wrong).getMessage());

        User user = await(ApiManager.getInstance().loginWithEmail("API@example.com", "secret123")).values().get(0);
        assertEquals(registered.getId(), user.getId());
        assertEquals("api@example.com", user.getEmail());
        assertFalse(user.getAuthToken().isEmpty());

        // kept as the start screens keep it; the backend sees whose token the next call carries
        AppPreferences2.getInstance().setAuthToken(app, user.getAuthToken());
        // Null here shows the reload below is what records the user in lastSeen, which it can only
        // do by recognising the token just saved.
        assertNull(backend.lastSeen.get(user.getId()));
        await(ApiManager.getInstance().reloadUserInfo(user.getId(), new HashMap<>()));
        assertTrue(backend.lastSeen.containsKey(user.getId()));
    }
}
