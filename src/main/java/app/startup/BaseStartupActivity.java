/*
 * Runs the shared flow of the start screens once a user is signed in. onUserLoaded stores the user
 * and the auth token, tells the application a user is logged in, then runs the consent check. The
 * check either goes straight on to the home screen or opens GDPRActivity and waits for its result,
 * and only RESULT_OK continues. The home screen is opened by class name in a fresh task that
 * carries this screen's extras, and this screen then finishes. The remaining protected methods are
 * helpers for subclasses: clearing feed caches, sending the push token and asking for location.
 */
package app.startup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.onboarding.GDPRActivity;
import com.mingle.twine.models.User;

import app.session.AppPreferences2;
import app.session.UserSession;
import app.util.FeedManager;
import app.util.GdprConsentManager;
import kotlin.Unit;

/**
 * Base of the screens before the home screen (splash, sign-up, login): once the server hands back
 * the signed-in user, the session is kept, consent is checked and the home screen opens.
 */
public abstract class BaseStartupActivity extends TwineBaseActivity {

    /** The home screen, which replaces the start screens in the task. */
    private static final String HOME_SCREEN = "com.mingle.twine.activities.MainActivity";

    public void onUserLoaded(User user) {
        UserSession.getInstance().setUser(user);
        UserSession.getInstance().saveUser(user);
        // The token is stored before the consent check, so it is in place even when the user stops
        // at the consent screen.
        AppPreferences2.getInstance().setAuthToken(this, user.getAuthToken());
        TwineApplication.getInstance().onUserLoggedIn();
        showGdprPrompt();
    }

    // What the sign-up and login screens call.

    /** The request code the screens' onRequestPermissionsResult answers to. */
    protected static final int REQUEST_LOCATION_PERMISSION = 2;

    /**
     * Registered in a field initializer because a result launcher must be registered before the
     * activity is started; onGdprResult receives GDPRActivity's result code.
     */
    private final ActivityResultLauncher<Intent> gdprLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGdprResult);

    /**
     * The consent check runs before the home screen; GDPRActivity asks for consent when the server
     * requires it and the user has not given it.
     */
    public void showGdprPrompt() {
        // The callbacks are Kotlin function types, hence the Unit.INSTANCE returns; the first
        // opens the home screen directly, the second opens the consent screen.
        GdprConsentManager.checkConsent(this, () -> {
            proceedToMain();
            return Unit.INSTANCE;
        }, () -> {
            gdprLauncher.launch(new Intent(this, GDPRActivity.class));
            return Unit.INSTANCE;
        });
    }

    /** Declining keeps the user on this screen. */
    private void onGdprResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            proceedToMain();
        }
    }

    protected void proceedToMain() {
        openMainActivity();
    }

    protected void openMainActivity() {
        Intent intent = new Intent().setClassName(this, HOME_SCREEN);
        // a tapped push message's extras (n_type, conversation_id) go on to the home screen
        intent.putExtras(getIntent());
        // CLEAR_TASK together with NEW_TASK removes every start screen from the task, so going
        // back from the home screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void startInboxService(User user) {
        TwineApplication.getInstance().onUserLoggedIn();
    }

    /** Drops what the feeds held for an earlier account. */
    protected void resetCaches() {
        FeedManager.getInstance().clearFeedUsers();
        FeedManager.getInstance().clearViewedMe();
        FeedManager.getInstance().clearPeopleILiked();
    }

    /** Sends the device's push token for the signed-in user. */
    protected void subscribeToPush() {
        // The token arrives asynchronously, and only success is handled, so a failed lookup sends
        // nothing.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> UserSession.getInstance().updatePushToken(token));
    }

    /** Locates the device once the location permission is granted, else asks for it first. */
    protected void retryLocation() {
        // Only the coarse permission is checked, while both coarse and fine are requested under
        // REQUEST_LOCATION_PERMISSION, whose result the subclass handles.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            showLocationFragment();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /** Screens that locate the device start it here. */
    public void showLocationFragment() {
    }

    /** True when the screen handled the back press itself. */
    public boolean handleBackPress() {
        return false;
    }
}
