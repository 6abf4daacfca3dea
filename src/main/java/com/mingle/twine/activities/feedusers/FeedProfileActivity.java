/*
 * Loads one user's profile by id and fills the profile card, location, about text and a media
 * gallery fragment, while reporting the view to the server with the caller's source in a separate
 * request. Both requests are bound to the activity lifecycle through AutoDispose. Registration on
 * the default EventBus in setupContent is paired with unregistration in onDestroy, and a
 * RemoveFeedUserEvent naming the shown user closes the screen. Until the profile arrives feedUser
 * is null, so the options button does nothing.
 */
package com.mingle.twine.activities.feedusers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.inbox.InboxConversationActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.api.ApiManager;
import app.databinding.ProfileCardBinding;
import app.fans.ReportBlockDialogFragment;
import app.profile.MediaGalleryFragment;
import app.rx.SchedulerProvider;
import app.session.UserSession;
import app.util.DialogUtils;
import app.util2.Logger;

/**
 * Another user's profile: loads the user by id, shows their name and age, verified mark, city,
 * about text and their photos and videos in the media gallery, tells the server the profile was
 * viewed, and offers like, say hi and a message as the meet card does, and report and block. A
 * user blocked or reported from here closes the screen.
 */
public class FeedProfileActivity extends TwineBaseActivity {
    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    private FeedUser feedUser;
    private MediaGalleryFragment galleryFragment;
    private ProfileCardBinding card;

    public static void start(Context context, int userId, String source) {
        Intent intent = new Intent(context, FeedProfileActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    public static void launch(Context context, int userId, String source) {
        start(context, userId, source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_profile);
        card = ProfileCardBinding.bind(findViewById(R.id.profileCard));
        findViewById(R.id.btnMore).setOnClickListener(v -> showOptions());
        EventBus.getDefault().register(this);

        int userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        showProgress(true);
        // The request takes a list of ids as strings; only one id is sent, and showUser uses just
        // the first user returned.
        ApiManager.getInstance()
                .getUserProfileByUserId(Collections.singletonList(String.valueOf(userId)), true)
                .compose(SchedulerProvider.transformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showUser, this::onLoadError);
        // Success does nothing and an error is only logged, so a failed view report never shows in
        // the screen.
        ApiManager.getInstance()
                .markProfileViewed(userId, getIntent().getStringExtra(EXTRA_SOURCE))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(() -> { }, Logger::logError);
    }

    private void showUser(ArrayList<FeedUser> users) {
        dismissProgress();
        // An empty result closes the screen without a message.
        if (users.isEmpty()) {
            finish();
            return;
        }
        feedUser = users.get(0);
        // Age shows only when the user's settings allow it, and a null setting hides it. Example:
        // name X and age 25 give "X, 25", with Locale.US keeping ASCII digits.
        if (feedUser.getUserSetting() != null && feedUser.getUserSetting().isShowAge()) {
            card.textNameAndAge.setText(String.format(Locale.US, "%s, %d", feedUser.getName(), feedUser.getAge()));
        } else {
            card.textNameAndAge.setText(feedUser.getName());
        }
        card.ivVerified.setVisibility(feedUser.isVerified() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.locationText)).setText(feedUser.getLocationOrDefault(getString(R.string.tw_setting_unknown_location)));
        ((TextView) findViewById(R.id.aboutText)).setText(feedUser.getAboutYou());
        // Read once here and captured by the button listeners, so each action is passed the source
        // that opened this profile.
        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        card.btnLike.setOnClickListener(v -> {
            likeUser(feedUser, true, source);
            card.btnLike.setImageResource(R.drawable.ic_heart_active);
        });
        card.btnHi.setOnClickListener(v -> sayHi(source));
        card.btnMessage.setOnClickListener(v -> InboxConversationActivity.start(this, feedUser.getId(), feedUser.getInboxUserId(),
                feedUser.getName(), feedUser.getDisplayImageUrl(), feedUser.getGender(), feedUser.isVerified(), true, source));
        // The gallery is made only once the user is known. commitAllowingStateLoss lets the commit
        // proceed instead of throwing when the response arrives after the activity's state was
        // saved.
        galleryFragment = new MediaGalleryFragment();
        galleryFragment.setFeedUser(feedUser);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutContent, galleryFragment)
                .commitAllowingStateLoss();
    }

    /** As the meet card says hi: paid with coins when I have enough, else the offer of more. */
    private void sayHi(String source) {
        User me = UserSession.getInstance().getUser();
        // Compares my credit balance with the say-hi cost from my channel settings, and an equal
        // balance is enough. Example: 10 credits against a cost of 10 sends with coins.
        if (me.getCredits() >= me.getChannelSetting().getCoinCosts().getSayHiCost()) {
            sendSayHi(feedUser, "coin", source);
            card.btnHi.setImageResource(R.drawable.ic_hi_inactive);
        } else {
            // The lambda sends the greeting marked "ads"; when it runs is decided by the dialog.
            DialogUtils.showOutOfCoinDialog(this, "say_hi", () -> sendSayHi(feedUser, "ads", source));
        }
    }

    private void onLoadError(Throwable throwable) {
        dismissProgress();
        Logger.logError(throwable);
        // The dialog's button closes the screen, since there is no profile to show.
        DialogUtils.showMessageDialog(this, getString(R.string.tw_error_unknown), v -> finish());
    }

    private void showOptions() {
        // Both stay null until the profile has loaded, so the button does nothing before then; the
        // gallery fragment receives the dialog's results.
        if (feedUser != null && galleryFragment != null) {
            ReportBlockDialogFragment dialog = ReportBlockDialogFragment.newInstance(feedUser);
            dialog.setListener(galleryFragment);
            dialog.show(getSupportFragmentManager(), ReportBlockDialogFragment.class.getSimpleName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveFeedUserEvent event) {
        if (feedUser != null && event.getUserId() == feedUser.getId()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
