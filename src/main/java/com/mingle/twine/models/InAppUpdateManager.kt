/*
 * Runs the Play Core in-app update flow for one activity as a lifecycle observer. On create it
 * fetches update info; if an update is available and not yet downloaded, it loads a JSON config
 * from preferences, or seeds one from the staleness days. It asks InAppUpdateConfig whether a
 * flexible or immediate prompt is due, starts that flow and writes the config back. On resume it
 * restarts a developer-triggered flow already in progress, and on destroy it drops the install
 * listener. That listener is registered only for flexible flows; it completes the install once the
 * download finishes and clears the stored config.
 */
package com.mingle.twine.models

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.session.AppPreferences2
import app.util2.Logger
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import java.util.concurrent.TimeUnit

/**
 * requestCode is passed to every startUpdateFlowForResult call, so the activity's result handling
 * has to match it.
 */
class InAppUpdateManager(val activity: Activity, val requestCode: Int) : LifecycleEventObserver {
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)

    /**
     * Kept in one field so the same instance is both registered and unregistered; a fresh lambda
     * at each call would be a different listener.
     */
    private val installStateUpdatedListener: InstallStateUpdatedListener =
            InstallStateUpdatedListener { state -> onInstallStateChanged(state) }

    private fun checkForUpdate() {
        // The try covers only issuing the request; the success callback runs later, outside this
        // try, so exceptions thrown inside it are not caught here.
        try {
            appUpdateManager
                    .appUpdateInfo
                    .addOnSuccessListener { appUpdateInfo ->
                        when {
                            // A config is loaded and a prompt considered only when an update
                            // exists and has not already finished downloading.
                            appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                    && appUpdateInfo.installStatus() != InstallStatus.DOWNLOADED -> {
                                // Get saved config or create a new config
                                val gson = Gson()
                                // Gson returns null for a null or empty string, which sends
                                // control to the seeding branch below.
                                var config = gson.fromJson(
                                        AppPreferences2.getInstance().getInAppUpdateConfig(activity),
                                        InAppUpdateConfig.Config::class.java
                                )
                                if (config == null) {
                                    // The seed time is now minus the reported staleness: 3 stale
                                    // days gives now − 259,200,000 ms, and with no staleness
                                    // reported it is simply now.
                                    config = InAppUpdateConfig.Config(
                                            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                                                    appUpdateInfo.clientVersionStalenessDays()?.toLong() ?: 0))
                                }
                                val inAppUpdateConfig = InAppUpdateConfig.create(config)
                                when {
                                    // Flexible is checked first, so when both types are due and
                                    // allowed only the flexible flow starts; only this branch
                                    // registers the install listener before launching.
                                    inAppUpdateConfig.isFlexibleUpdateDue() && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                                        inAppUpdateConfig.recordFlexibleShown()
                                        appUpdateManager.registerListener(installStateUpdatedListener)
                                        startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE, requestCode)
                                    }
                                    inAppUpdateConfig.isImmediateUpdateDue() && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {
                                        inAppUpdateConfig.recordImmediateShown()
                                        startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE, requestCode)
                                    }
                                }
                                // The config is saved whether or not a flow started, so a freshly
                                // seeded config persists and later launches reuse its timestamp
                                // instead of seeding again.
                                AppPreferences2.getInstance().setInAppUpdateConfig(activity, gson.toJson(config))
                            }
                            // With no update available, the stored config and the listener are
                            // both dropped, so the next available update starts from a new seed.
                            appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                                clearConfig()
                                unregisterInstallListener()
                            }
                            // This branch is reached when a download has completed and the update
                            // is not reported unavailable. It finishes a flexible download that
                            // completed while the app was away.
                            appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED -> {
                                clearConfig()
                                appUpdateManager.completeUpdate()
                                unregisterInstallListener()
                            }
                        }
                    }
        } catch (ex: Throwable) {
            Logger.d(ex)
        }
    }

    /**
     * Only DOWNLOADED acts; other statuses such as downloading or failed are ignored, and the
     * listener stays registered until the download completes or the activity is destroyed.
     */
    private fun onInstallStateChanged(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            clearConfig()
            appUpdateManager.completeUpdate()
            unregisterInstallListener()
        }
    }

    private fun clearConfig() {
        AppPreferences2.getInstance().setInAppUpdateConfig(activity, null)
    }

    private fun unregisterInstallListener() {
        appUpdateManager.unregisterListener(installStateUpdatedListener)
    }

    //check update
    private fun resumeUpdateIfNeeded() {
        try {
            appUpdateManager
                    .appUpdateInfo
                    .addOnSuccessListener { appUpdateInfo ->
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {

                            // Runs only when a developer-triggered update is already in progress;
                            // it uses the same seeding fallback as checkForUpdate but never writes
                            // the config back.
                            val config = Gson().fromJson(
                                    AppPreferences2.getInstance().getInAppUpdateConfig(activity),
                                    InAppUpdateConfig.Config::class.java)
                            val inAppUpdateConfig = InAppUpdateConfig.create(config
                                    ?: InAppUpdateConfig.Config(
                                            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                                                    appUpdateInfo.clientVersionStalenessDays()?.toLong() ?: 0)))
                            // Immediate is checked first here, the reverse of checkForUpdate, and
                            // hasShownImmediate or hasShownFlexible also lets a flow resume when
                            // it is no longer due.
                            when {
                                (inAppUpdateConfig.isImmediateUpdateDue() || inAppUpdateConfig.hasShownImmediate())
                                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {
                                    startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE, requestCode)
                                }
                                (inAppUpdateConfig.isFlexibleUpdateDue() || inAppUpdateConfig.hasShownFlexible())
                                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                                    // The listener is registered again so a resumed flexible
                                    // download still reaches onInstallStateChanged.
                                    appUpdateManager.registerListener(installStateUpdatedListener)
                                    startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE, requestCode)
                                }
                            }
                        }
                    }
        } catch (ex: Throwable) {
            Logger.d(ex)
        }
    }

    /**
     * Every error from launching the update screen is logged and dropped, so callers never see a
     * failure.
     */
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, @AppUpdateType updateType: Int, updateRequestCode: Int) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, activity, updateRequestCode)
        } catch (ex: Throwable) {
            Logger.d(ex)
        }
    }

    /**
     * A lifecycle observer added after creation is still brought up through the missed events, so
     * ON_CREATE, and therefore checkForUpdate, runs once per added observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                checkForUpdate()
            }
            Lifecycle.Event.ON_RESUME -> {
                resumeUpdateIfNeeded()
            }
            Lifecycle.Event.ON_DESTROY -> {
                appUpdateManager.unregisterListener(installStateUpdatedListener)
            }
            else -> {
            }
        }
    }

}
