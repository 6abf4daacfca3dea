/*
 * Base screen that wraps the context in the chosen locale, calls setupContent from onCreate, and
 * owns one reusable progress Dialog. Shared actions call ApiManager. On success they update the
 * passed FeedUser, the cached User through UserSession, the stored liked ids and EventBus
 * listeners; failures are only logged. onStart registers the screen on the EventBus and onStop
 * removes only that registration, so started screens show match dialogs. Several hooks for ads,
 * location and the verified badge are empty or immediate defaults that subclasses override.
 */
package com.mingle.twine.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.FeedUserRemindedEvent;
import com.mingle.twine.models.eventbus.FeedUsersLikedEvent;
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent;
import com.mingle.twine.activities.mymedia.CameraActivity;

import app.ads2.ActivityCallback;
import app.base.BaseFragment;
import app.search.EnableLocationDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppUtils;
import app.util.LocaleManager;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiManager;
import app.api.UserRepository;
import app.dao.DbRepository;
import app.session.UserSession;
import app.util2.BlockChecker;
import app.util2.Logger;
import callbacks.ProceedCallback;

/**
 * Base of the app's screens: onCreate hands over to setupContent, and the screen can show a
 * blocking progress spinner.
 */
public abstract class TwineBaseActivity extends AppCompatActivity {

    /** True between onResume and onPause. */
    protected boolean resumed;
    /**
     * Created on the first showProgress and reused afterwards; showing and dismissing go only
     * through the two methods below.
     */
    private Dialog progressDialog;

    /** Screens come up in the language the user chose. */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped before onCreate, so every resource lookup of the screen, including the layout
        // inflated in setupContent, uses the wrapped context's language.
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so fragments restored after a recreation are already in the
        // fragment manager when subclasses look them up by tag.
        setupContent(savedInstanceState);
    }

    /** Sets the layout and wires the screen. */
    protected abstract void setupContent(Bundle savedInstanceState);

    /** Makes the fragment the screen's whole content, once (a recreated screen has it back). */
    protected void setContentFragment(Bundle savedInstanceState, Fragment fragment) {
        // A new FrameLayout with the fixed container id is made on every create, so a restored
        // fragment finds its container again by that id.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        if (savedInstanceState == null) {
            // commit is asynchronous, so the fragment is attached only after onCreate has
            // returned.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /** Likes (true) or passes on the user; a like is kept on the user and on the stored feed user. */
    public void likeUser(FeedUser user, boolean like, String screen) {
        // The body is {"vote": "like"} for true and {"vote": "pass"} for false.
        Map<String, Object> body = new HashMap<>();
        body.put("vote", like ? "like" : "pass");
        ApiManager.getInstance().vote(user.getId(), body).subscribe(() -> {
            // Local state changes only after the server accepts the vote; on an error nothing
            // local changes and the error is logged.
            user.setLiked(like);
            if (like) {
                // Only likes are added to the stored liked ids.
                DbRepository.Companion.addLikedUserIds(Collections.singletonList(user.getId()));
            }
        }, Logger::error);
    }

    /** Says hi to the user, paid the given way ("coin" or "ads"); the coins left come back. */
    public void sendSayHi(FeedUser user, String method, String screen) {
        Map<String, Object> body = new HashMap<>();
        body.put("method", method);
        ApiManager.getInstance().sendCharmMessage(user.getId(), body).subscribe(response -> {
            user.setInteractionSayHi(true);
            // The credits in the answer replace the cached user's count through updateCredits.
            updateCredits(response.getCredits());
        }, Logger::error);
    }

    /** Takes back the last pass on the user (a Power Account feature on the server). */
    public void restoreFeedUser(FeedUser user, String screen) {
        // Only the credit count is updated on success; the FeedUser itself is not changed here.
        ApiManager.getInstance().rewind(user.getId())
                .subscribe(response -> updateCredits(response.getCredits()), Logger::error);
    }

    /** Reminds the user of my like; the user joins my reminded users and the screens showing the user hear of it. */
    public void sendRemind(FeedUser user, String screen) {
        ApiManager.getInstance().remind(user.getId()).subscribe(() -> {
            user.setReminded(true);
            User me = UserSession.getInstance().getUser();
            if (me != null) {
                // The cached user is saved with the new id added, so the reminded list outlasts
                // this screen.
                me.setRemindedUserIds(BlockChecker.withId(me.getRemindedUserIds(), user.getId()));
                UserSession.getInstance().saveUser(me);
            }
            // Posted after the save, so listeners that read the session already see the updated
            // reminded list.
            FeedUserRemindedEvent event = new FeedUserRemindedEvent();
            event.setUserId(user.getId());
            EventBus.getDefault().post(event);
        }, Logger::error);
    }

    /** Likes (true) or passes on the user from a feed card's heart; once kept, the cards showing the user are redrawn. */
    public void sendSuperLike(FeedUser user, boolean like, String screen) {
        Map<String, Object> body = new HashMap<>();
        body.put("vote", like ? "like" : "pass");
        ApiManager.getInstance().vote(user.getId(), body).subscribe(() -> {
            user.setLiked(like);
            if (like) {
                DbRepository.Companion.addLikedUserIds(Collections.singletonList(user.getId()));
            }
            // This is the same vote as likeUser, but on success it also posts FeedUsersLikedEvent
            // with the single id.
            EventBus.getDefault().post(new FeedUsersLikedEvent(Collections.singletonList(user.getId())));
        }, Logger::error);
    }

    /**
     * Opens the photo verification, which verifies the account (VerifyPhotoActivity).
     */
    public void showVerification() {
        // Started by class name as a string, so the target activity is resolved at run time within
        // this app's package.
        startActivity(new Intent().setClassName(this, "com.mingle.twine.activities.verifyaccount.VerifyPhotoActivity"));
    }

    /** The profile setup that liking and saying hi wait for: adding my first photo or video. */
    public void showProfileSetup() {
        // Opens the same screen as openProfileMedia.
        openProfileMedia();
    }

    public void unblockUser(int userId, int inboxUserId) {
        // A new UserRepository is made for each call; success changes nothing here, and failures
        // are only logged.
        new UserRepository(getApplication(), ApiManager.getInstance()).unblockUser(userId)
                .subscribe(() -> {
                }, Logger::error);
    }

    /** Goes on at once: no ad is shown before. */
    public void proceedAfterAd(ProceedCallback callback) {
        callback.onProceed();
    }

    /**
     * Does nothing without a cached user; otherwise it stores the server's credit count and saves
     * the user.
     */
    private void updateCredits(int credits) {
        User me = UserSession.getInstance().getUser();
        if (me != null) {
            me.setCredits(credits);
            UserSession.getInstance().saveUser(me);
        }
    }

    /**
     * Opens the camera for the fragment, whose launcher takes the taken photo or video back;
     * enableAutoDelete offers the auto-delete choice on the preview.
     */
    public void startCamera(BaseFragment fragment, boolean enableAutoDelete) {
        // Launched through the fragment, so the result goes to that fragment rather than to this
        // activity.
        fragment.launchIntent(CameraActivity.createIntent(this, enableAutoDelete));
    }

    /**
     * Asks for the permission to read the device's photos and videos when it is not granted yet;
     * true when it was asked (the picker waits for the answer).
     */
    public boolean requestStoragePermissionIfNeeded() {
        // Android 13 (TIRAMISU) split storage reading into separate permissions for images and
        // videos, and from there both are needed. Before Android 13, READ_EXTERNAL_STORAGE covers
        // both, so videoGranted is true.
        String permission = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean videoGranted = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU
                || androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VIDEO) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        // Returns false only when every needed permission is granted. For example, on Android 13
        // with images granted but videos not, it asks again for both.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED && videoGranted) {
            return false;
        }
        // Uses request code 0; the user's answer comes back through onRequestPermissionsResult.
        androidx.core.app.ActivityCompat.requestPermissions(this, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                ? new String[]{permission, android.Manifest.permission.READ_MEDIA_VIDEO} : new String[]{permission}, 0);
        return true;
    }

    /** Runs the callback once the interstitial ad before it is over; no ad is shown here, so at once. */
    public void postInterstitialCallback(ActivityCallback callback) {
        callback.onClosedAction();
    }

    public Activity getCurrentActivity() {
        // Returns this screen itself, unlike TwineApplication.getCurrentActivity, which tracks
        // whichever screen is in front.
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code running during the pause already sees the screen
        // as not resumed.
        resumed = false;
        super.onPause();
    }

    public void showProgress(boolean cancelable) {
        // One dialog per screen, created on first use; the cancelable flag is applied again on
        // every call.
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(new ProgressBar(this));
        }
        progressDialog.setCancelable(cancelable);
        // Skipped while the screen is finishing or the dialog is already up, so repeated calls
        // show a single spinner that one dismiss hides.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive the screen's window.
        dismissProgress();
        super.onDestroy();
    }

    /** Screens that show no ads override this. */
    protected boolean isAdEnabled() {
        return true;
    }

    /** Whether a location sheet may still open once the screen's state is saved. */
    private boolean allowFragmentState;

    public void setAllowFragmentState(boolean allowFragmentState) {
        this.allowFragmentState = allowFragmentState;
    }

    /**
     * Opens the location sheet: turn location on, or enter a place by hand. With refreshRequired
     * closing it leaves the screen open. After the screen's state is saved it opens only when
     * allowed (setAllowFragmentState).
     */
    public void requestLocation(boolean refreshRequired) {
        EnableLocationDialog dialog = EnableLocationDialog.newInstance(false, false, refreshRequired);
        // dialog.show commits normally, which FragmentManager does not allow once state is saved.
        // In that case the sheet is added with commitAllowingStateLoss only if allowFragmentState
        // is set; otherwise it is dropped.
        if (!getSupportFragmentManager().isStateSaved()) {
            dialog.show(getSupportFragmentManager(), EnableLocationDialog.class.getSimpleName());
        } else if (allowFragmentState) {
            getSupportFragmentManager().beginTransaction()
                    .add(dialog, EnableLocationDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /** Starts locating the device (screens that locate it otherwise override this). */
    public void showLocationFragment() {
        // Starts the foreground-only location service with this screen as its context.
        com.mingle.twine.services.ForegroundOnlyLocationService.start(this);
    }

    /** Screens that locate the device while open override this. */
    protected boolean requiresLocationService() {
        return false;
    }

    /** Whether onStart registered this screen on the EventBus (its own registrations are left alone). */
    private boolean subscribed;

    /** Screens with @Subscribe methods get the app's events while started. */
    @Override
    protected void onStart() {
        super.onStart();
        // Skipped if the screen registered itself earlier, as MainActivity does in setupContent;
        // subscribed then stays false and onStop leaves that registration alone.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
                // Set only after register succeeds, so onStop unregisters only what was registered
                // here.
                subscribed = true;
            } catch (EventBusException e) {
                // no @Subscribe method: nothing to deliver
            }
        }
    }

    @Override
    protected void onStop() {
        if (subscribed) {
            EventBus.getDefault().unregister(this);
            subscribed = false;
        }
        super.onStop();
    }

    /** A failed unblock (of a blocked user) shows the server's message. */
    public void showUnblockError(Throwable e) {
        AppUtils.showHttpError(this, e);
    }

    /** Every screen hears of a changed power account; a screen whose offer depends on it overrides this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PowerAccountUpdatedEvent event) {
    }

    /** A like returned: the screen in front shows the match. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.mingle.twine.models.eventbus.NewMatchedNotificationEvent event) {
        // Needed because show commits a fragment transaction, which is not allowed after state is
        // saved. A stopped screen counts as saved, so a MainActivity that stays registered while
        // stopped shows no dialog and the match is not shown.
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        app.dialog.MatchDialog.newInstance(event.getMatchUserId(), event.getMatchInboxUserId(), event.getMatchUserAvatar())
                .show(getSupportFragmentManager(), app.dialog.MatchDialog.class.getSimpleName());
    }

    /** A screen showing my verified badge overrides this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.mingle.twine.models.eventbus.VerificationPhotoEvent event) {
    }

    /** Opens my photos and videos (the fans and who-viewed-me screens' upload button). */
    public void openProfileMedia() {
        // Opens on top of this screen, with this screen as the context.
        startActivity(new android.content.Intent(this, com.mingle.twine.activities.myprofile.MyProfileMediasActivity.class));
    }

    /** The screen's banner ad; no banner ad loads here (see stubs/ Appodeal). */
    public void checkAdEligibility() {
    }

    public void hideBanner() {
    }
}
