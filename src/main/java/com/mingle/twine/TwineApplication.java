/*
 * Application singleton that builds the Retrofit clients, ErrorParser and Dagger component in
 * onCreate, and tracks activities through its own lifecycle callbacks. At sign-in, onUserLoggedIn
 * binds InboxService. The connection callback then stores the service, starts the realtime client
 * with its InboxManager, refreshes the inbox and publishes the service through LiveData.
 * clearSession undoes this on an IO thread: it disconnects the realtime client, unbinds the
 * service, and clears the user, the feed cache and the preferences. The start counter and the weak
 * activity reference give the foreground state and the current activity to code that has no
 * Activity of its own.
 */
package com.mingle.twine;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.services.InboxService;
import com.mingle.ndk.Native;
import com.mingle.global.model.response.S3PreSignedPost;
import com.mingle.twine.models.GDPRInformation;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.net.jobs.MediaUploadJob;
import com.mingle.twine.net.ErrorParser;
import com.mingle.twine.net.RetrofitHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.api.ApiManager;
import app.di.AppComponent;
import app.di.DaggerAppComponent;
import app.modules.AppModule;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.util2.Logger;
import app.util.DeviceIdStore;
import app.util.FeedManager;
import config.AppConfig;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import j9.ActionTokenManager;
import j9.InboxManager;
import app.push.PusherEventManager;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.models.eventbus.UnreadCharmsCountChangedEvent;
import com.mingle.twine.models.requests.Base;
import org.greenrobot.eventbus.EventBus;
import schedulers.IoScheduler;

/**
 * The app's Application: sets up the API clients and the Dagger component, binds the chat
 * service once a user is signed in, and knows the current activity.
 */
public class TwineApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set first thing in onCreate, so getInstance returns null only before the application has
     * been created.
     */
    private static TwineApplication instance;

    private RetrofitHelper retrofitHelper;
    private ErrorParser errorParser;
    private AppComponent appComponent;
    /** True while the media upload job sends a file (the my-medias screen then asks to wait). */
    private boolean initialized;
    private GDPRInformation gdprInfo;

    private InboxService inboxService;
    private final MutableLiveData<InboxService> inboxServiceLiveData = new MutableLiveData<>();
    /** Whether the loaded inbox holds unread conversations. */
    private final MutableLiveData<Boolean> inboxLoadedLiveData = new MutableLiveData<>();
    private PusherEventManager realtimeClient;
    /**
     * Android delivers these callbacks on the main thread, so setValue is used here;
     * clearSessionData runs on an IO thread and uses postValue instead.
     */
    private final ServiceConnection inboxConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            inboxService = ((InboxService.LocalBinder) binder).getService();
            // Must run after inboxService is set, because startRealtime reads getInboxManager,
            // which returns null while the field is null.
            startRealtime();
            inboxService.refreshInboxAsync();
            // Published last, so observers receive a service whose realtime client is already
            // connected and whose inbox refresh has already been started.
            inboxServiceLiveData.setValue(inboxService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process dies, not on unbind. Observers get
            // null, and a later onUserLoggedIn can bind again because its guard checks this field.
            inboxService = null;
            inboxServiceLiveData.setValue(null);
        }
    };

    /**
     * Held weakly so a destroyed activity is not kept alive. It starts empty, so
     * getCurrentActivity returns null until the first activity is created.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Counts started activities minus stopped ones. During a switch the next activity starts
     * before the previous one stops, so the count goes 1 → 2 → 1 and stays above 0; only leaving
     * the app brings it to 0.
     */
    private int startedActivities;

    public static TwineApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code reached from the lines below can already call
        // getInstance.
        instance = this;
        // Registered before any activity is created, so the start counter and the current activity
        // see every activity.
        registerActivityLifecycleCallbacks(this);
        // Loaded before anything else uses it; onUserLoggedIn later reads the inbox token and salt
        // from it through Native.getInstance.
        Native.loadNativeLibrary(this);

        // Defaults used if the package lookup fails: an empty name and code 0, which are then
        // passed on to RetrofitHelper.init.
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        retrofitHelper = new RetrofitHelper();
        // init has to come before the getTwineApi and getS3Api calls below, which hand the built
        // APIs to ApiManager.
        retrofitHelper.init(this, getString(R.string.app_name), versionName, String.valueOf(versionCode), "");
        ApiManager.getInstance().setTwineApi(retrofitHelper.getTwineApi());
        ApiManager.getInstance().setS3Api(retrofitHelper.getS3Api());
        errorParser = new ErrorParser(retrofitHelper);
        // Built last, from an AppModule holding this application; getAppComponent returns null
        // until this line has run.
        appComponent = DaggerAppComponent.builder().module(new AppModule(this)).build();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public RetrofitHelper getRetrofitHelper() {
        return retrofitHelper;
    }

    public ErrorParser getErrorParser() {
        return errorParser;
    }

    /**
     * Returns the same parser object as getErrorParser; the two names are interchangeable.
     */
    public ErrorParser getErrorHandler() {
        return errorParser;
    }

    /** The scheduler the view models deliver their results on: the main thread. */
    public Scheduler getScheduler() {
        return IoScheduler.mainThread();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public GDPRInformation getGdprInfo() {
        return gdprInfo;
    }

    public void setGdprInfo(GDPRInformation gdprInfo) {
        this.gdprInfo = gdprInfo;
    }

    public void clearGdprInfo() {
        gdprInfo = null;
    }

    /**
     * Starts the signed-in user's chat: binds InboxService, which makes its InboxManager from the
     * chat server's address, token and salt.
     */
    public void onUserLoggedIn() {
        // Returns early only once a service has been stored. The field is set in
        // onServiceConnected, so it stays null until the bind completes.
        if (inboxService != null) {
            return;
        }
        Intent intent = new Intent(this, InboxService.class);
        // BoolConstants.DEBUG decides both this flag and which native constant names are read for
        // the token and salt below. Since it is a compile-time constant, that choice is fixed for
        // each build.
        intent.putExtra("IS_STAGING", BoolConstants.DEBUG);
        intent.putExtra("STAGING_AUTHORIZATION_USER", AppConfig.USERNAME);
        intent.putExtra("STAGING_AUTHORIZATION_PASSWORD", AppConfig.PASSWORD);
        intent.putExtra("INBOX_SERVER_ADDRESS", AppConfig.INBOX_URL);
        intent.putExtra("INBOX_SERVER_TOKEN", Native.getInstance().getConstant(BoolConstants.DEBUG ? "INBOX_STAGING_SERVER_TOKEN" : "INBOX_SERVER_TOKEN"));
        intent.putExtra("INBOX_SERVER_SALT", Native.getInstance().getConstant(BoolConstants.DEBUG ? "INBOX_SALT_STAGING" : "INBOX_SALT_PRODUCTION"));
        // BIND_AUTO_CREATE creates the service if it is not running. The result arrives later on
        // the main thread through inboxConnection, not before this method returns.
        bindService(intent, inboxConnection, Context.BIND_AUTO_CREATE);
    }

    @Nullable
    public InboxService getInboxService() {
        return inboxService;
    }

    public MutableLiveData<InboxService> getInboxServiceLiveData() {
        return inboxServiceLiveData;
    }

    @Nullable
    public InboxManager getInboxManager() {
        // Null until the service connects, and null again after sign-out or a lost connection.
        return inboxService != null ? inboxService.getInboxManager() : null;
    }

    public MutableLiveData<Boolean> getInboxLoadedLiveData() {
        return inboxLoadedLiveData;
    }

    /**
     * The main API has no action-token settings of its own to reload (the chat's are reloaded
     * through getInboxManager()), so there is none.
     */
    @Nullable
    public ActionTokenManager getSettingsManager() {
        return null;
    }

    /** Whether the server turned the signed-in user's extra features on. */
    public boolean isFeatureEnabled() {
        return FeedManager.getInstance().isFeatureEnabled();
    }

    /** Bytes held in the app's cache folder. */
    public long getCacheSize() {
        return folderSize(getCacheDir());
    }

    /**
     * Sums file lengths recursively: a file gives its length and a folder gives the sum over its
     * children. listFiles returns null for an unreadable folder or a missing path, which counts as
     * 0. For example, a folder with files of 100 and 250 bytes plus a subfolder holding 50 bytes
     * gives 400.
     */
    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Hands a new photo's file (type 0) to the media upload job, which keeps it as a pending
     * upload and sends it to the place the server gave for it.
     */
    public void uploadPhoto(UserPhoto photo, String path, ArrayList<S3PreSignedPost> uploadTarget) {
        queueUpload(0, photo.getId(), path, uploadTarget);
    }

    /** As uploadPhoto, for a video (type 1). */
    public void uploadVideo(UserVideo video, String path, ArrayList<S3PreSignedPost> uploadTarget) {
        queueUpload(1, video.getId(), path, uploadTarget);
    }

    /**
     * Type 1 selects the video job; every other value, here 0, goes to the photo job. Both receive
     * the file's bare name (for example /data/x/clip.mp4 becomes clip.mp4), the full path and the
     * upload targets.
     */
    private void queueUpload(int type, int id, String path, ArrayList<S3PreSignedPost> uploadTarget) {
        if (type == 1) {
            MediaUploadJob.enqueueVideoUpload(id, new File(path).getName(), path, uploadTarget);
        } else {
            MediaUploadJob.enqueuePhotoUpload(id, new File(path).getName(), path, uploadTarget);
        }
    }

    /**
     * Signs the user out on this device: the chat stops, and the cached user, the saved auth token,
     * the preferences and the local database are cleared. The device id is kept.
     */
    public Completable clearSession() {
        // Nothing happens until the caller subscribes. The clearing then runs on an IO thread, and
        // completion is delivered on the main thread.
        return Completable.fromAction(this::clearSessionData)
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread());
    }

    private void clearSessionData() {
        // The client is disconnected but the field is kept, so getRealtimeClient still returns the
        // same object after sign-out.
        if (realtimeClient != null) {
            realtimeClient.disconnect();
        }
        if (inboxService != null) {
            // Unbinding does not trigger onServiceDisconnected, so the field and the LiveData are
            // reset here by hand. postValue is used because this runs off the main thread.
            unbindService(inboxConnection);
            inboxService = null;
            inboxServiceLiveData.postValue(null);
        }
        // Read before the preferences are cleared at the end of this method and saved to
        // DeviceIdStore, so the id outlasts that clear.
        String deviceId = AppPreferences2.getInstance().getDeviceId(this);
        DeviceIdStore.save(this, deviceId, "");
        UserSession.getInstance().clearUser();
        FeedManager.getInstance().clearCache();
        AppPreferences2.getInstance().clearAllAsync(this);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * True while at least one activity is between onStart and onStop.
     */
    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    public boolean isForeground() {
        return isAppInForeground();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Also set on create, so an activity is known even before its first resume.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Updated on every resume, so the reference follows the activity the user most recently
        // brought to the front.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only if the destroyed activity is still the tracked one, so destroying a
        // background activity leaves the front one in place.
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }

    /**
     * The realtime client joins the signed-in user's channels; the inbox channel's events go to
     * the inbox manager.
     */
    private void startRealtime() {
        // Needs a connected inbox service, because it passes getInboxManager, which is otherwise
        // null. It is called only from onServiceConnected, which ensures that.
        realtimeClient = PusherEventManager.getInstance(this, getInboxManager());
        realtimeClient.connect();
        realtimeClient.reconnect();
        realtimeClient.subscribeChannelSettings();
        realtimeClient.subscribeUserChannel();
        realtimeClient.subscribeInboxChannel();
    }

    @Nullable
    public PusherEventManager getRealtimeClient() {
        return realtimeClient;
    }

    /** A new match is shown by the screen in front (the meet screen's match dialog). */
    public void queueNewMatch(NewMatchedNotificationEvent event) {
        // Posted on the default EventBus. Screens registered at that moment receive it and show
        // the match dialog; if none is registered, nothing shows the match.
        EventBus.getDefault().post(event);
    }

    /** Asks the server how many charms the user has not seen yet; the charm badges follow. */
    public void fetchUnreadCharmCount() {
        // Nothing is requested without a cached user, because the result is written onto that user
        // object.
        User user = UserSession.getInstance().getUser2();
        if (user == null) {
            return;
        }
        // The request body is Base's map for this context. Failures are only logged, and the count
        // is then left as it was.
        ApiManager.getInstance().getCharmUnViewedCount(new Base(this).toMap())
                .subscribe(count -> {
                    // The count is stored on the user object read above, and the event then tells
                    // the badges to read it again.
                    user.setUnreadCharmsCount(count.getUnviewedCharmsCount());
                    EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
                }, Logger::logException);
    }
}
