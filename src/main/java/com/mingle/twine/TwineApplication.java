package com.mingle.twine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;

/**
 * The app's Application: a process-wide singleton that knows the current activity.
 */
public class TwineApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static TwineApplication instance;

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private int startedActivities;
    private boolean initialized;
    private final MutableLiveData<Boolean> inboxLoadedLiveData = new MutableLiveData<>();

    public static TwineApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** Whether the loaded inbox holds unread conversations. */
    public MutableLiveData<Boolean> getInboxLoadedLiveData() {
        return inboxLoadedLiveData;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    public boolean isForeground() {
        return isAppInForeground();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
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
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }
}
