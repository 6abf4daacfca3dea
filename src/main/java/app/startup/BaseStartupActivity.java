package app.startup;

import android.content.Intent;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.User;

import app.session.AppPreferences2;
import app.session.UserSession;

/**
 * Base of the screens before the home screen (splash, sign-up, login): once the server hands back
 * the signed-in user, the session is kept and the home screen opens.
 */
public abstract class BaseStartupActivity extends TwineBaseActivity {

    /** The home screen, which replaces the start screens in the task. */
    private static final String HOME_SCREEN = "com.mingle.twine.activities.MainActivity";

    public void onUserLoaded(User user) {
        UserSession.getInstance().setUser(user);
        UserSession.getInstance().saveUser(user);
        AppPreferences2.getInstance().setAuthToken(this, user.getAuthToken());
        TwineApplication.getInstance().onUserLoggedIn();
        Intent intent = new Intent().setClassName(this, HOME_SCREEN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
