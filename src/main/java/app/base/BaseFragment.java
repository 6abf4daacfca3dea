/*
 * A base class for fragments. It tracks the host activity between attach and detach and keeps the
 * fragment registered on the default EventBus from its first start until destroy. It gates UI work
 * on a live activity through withActivity and its aliases. Progress calls are forwarded to the
 * host and skipped when none is attached. blockUser calls the server, then onUserBlocked updates
 * the saved session user and posts RemoveFeedUserEvent.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent;
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import app.api.ApiManager;
import app.session.UserSession;
import app.util.DialogUtils;
import app.util2.BlockChecker;
import app.util2.Logger;

/**
 * Base of the app's fragments: knows its host screen and runs work only while it has a live one.
 */
public abstract class BaseFragment extends Fragment {

    /** The host screen while attached to a TwineBaseActivity, else null. */
    protected TwineBaseActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host leaves mActivity null, so the progress helpers do nothing.
        if (context instanceof TwineBaseActivity) {
            mActivity = (TwineBaseActivity) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so no progress call reaches a host being left.
        mActivity = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses supply their view through onCreateContentView. The default returns null,
        // which leaves the fragment without a view.
        return createContentView(inflater, container, savedInstanceState);
    }

    protected View createContentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    /** The content view of a fragment that builds it under this name. */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The details sheet of the user with this id. */
    protected void showUserDialogById(int userId, boolean openProfile) {
        // A FeedUser carrying only the id, so the dialog gets just that.
        FeedUser user = new FeedUser();
        user.setId(userId);
        withActivity(activity -> DialogUtils.showUserInfoDialog(activity, user));
    }

    /** Runs the action with the host activity while the fragment is attached to a live one. */
    protected void runWhenAttached(Consumer<FragmentActivity> action) {
        withActivity(action);
    }

    /** Starts the intent; a fragment that waits for its result launches it through its own launcher. */
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /** Runs the action with the host activity unless the fragment is detached or it is finishing. */
    protected void withActivity(Consumer<FragmentActivity> action) {
        FragmentActivity activity = getActivity();
        // Skipped when the fragment is detached or the activity is finishing, so the action never
        // sees a dying activity.
        if (activity != null && !activity.isFinishing()) {
            action.accept(activity);
        }
    }

    protected void runWithActivity(Consumer<FragmentActivity> action) {
        withActivity(action);
    }

    protected void showLoading(boolean cancelable) {
        showProgress(cancelable);
    }

    protected void hideLoading() {
        dismissProgress();
    }

    protected void showProgress(boolean cancelable) {
        if (mActivity != null) {
            mActivity.showProgress(cancelable);
        }
    }

    protected void dismissProgress() {
        if (mActivity != null) {
            mActivity.dismissProgress();
        }
    }

    // The app's fragments take their @Subscribe events from the default EventBus from their first
    // start until they are destroyed; one that registers itself earlier is left as it is.
    @Override
    public void onStart() {
        super.onStart();
        // The check lets onStart run on every restart without registering twice. The fragment then
        // stays registered while stopped and keeps receiving events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy so a destroyed fragment stops receiving posts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Every fragment hears of a changed power account; a screen whose offer depends on it overrides this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PowerAccountUpdatedEvent event) {
    }

    /**
     * Blocks the user on the server; then the id joins my blocked ids and the user leaves the
     * feeds (RemoveFeedUserEvent).
     */
    protected void blockUser(FeedUser feedUser) {
        int userId = feedUser.getId();
        // onUserBlocked runs only after the server call completes. A failure is only logged, and
        // the user stays in the feeds.
        ApiManager.getInstance().blockUser(userId).subscribe(() -> onUserBlocked(userId), Logger::logError);
    }

    /** Once the server blocked the user: the id joins my blocked ids and the user leaves the feeds. */
    public static void onUserBlocked(int userId) {
        User me = UserSession.getInstance().getUser();
        if (me != null) {
            // Only when a session user exists. RemoveFeedUserEvent below is posted either way.
            me.setBlockedUserIds(BlockChecker.withId(me.getBlockedUserIds(), userId));
            UserSession.getInstance().saveUser(me);
        }
        EventBus.getDefault().post(new RemoveFeedUserEvent(userId));
    }
}
