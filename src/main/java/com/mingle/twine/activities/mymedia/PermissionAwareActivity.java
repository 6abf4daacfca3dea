/*
 * Base activity for camera-style media screens. onCreate applies the subclass's full-screen and
 * action bar choices, checks that the device has a camera, and then either adds the subclass's
 * media fragment right away or first deals with the runtime permissions the subclass lists. A
 * missing permission is requested, or, when the cwac_cam2_fail_if_no_permission extra is true (the
 * default), it is logged and a dialog offers app settings or closing. While started, the activity
 * listens on EventBus and closes on a DeepImpactEvent; on stop it hides the fragment during a
 * configuration change and otherwise pauses its media.
 */
package com.mingle.twine.activities.mymedia;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.Logger;
import app.media.BaseMediaFragment;
import app.util.DialogUtils;
import app.util.AppUtils;
import app.util.LocaleManager;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.eventbus.DeepImpactEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the fragment, the permission list and the window options, and onCreate reads
 * all of them before init runs.
 */
public abstract class PermissionAwareActivity extends AppCompatActivity {
    /**
     * One tag for every subclass, so init finds a fragment kept across recreation instead of
     * adding a second one.
     */
    protected static final String FRAGMENT_TAG = BaseMediaFragment.class.getName();
    protected BaseMediaFragment fragment = null;

    protected abstract BaseMediaFragment createFragment();

    protected abstract String[] getRequiredPermissions();

    protected abstract boolean shouldShowActionBar();

    protected abstract boolean isFullScreen();

    protected abstract boolean usesActionBarOverlay();

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleManager so that resources resolve through it.
        super.attachBaseContext(LocaleManager.wrapContext(base));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionGranted(String permission) {
        // Before API 23 every permission counts as granted at install time.
        return (!needsRuntimePermissions() || (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED));
    }

    private boolean needsRuntimePermissions() {
        // True from API 23 on, where dangerous permissions are granted at run time.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Keeps the requested order, and an empty result means nothing is missing.
     */
    private String[] getUngrantedPermissions(String[] requested) {
        ArrayList<String> ungranted = new ArrayList<String>();

        for (String permission : requested) {
            if (!isPermissionGranted(permission)) {
                ungranted.add(permission);
            }
        }

        return (ungranted.toArray(new String[0]));
    }

    private boolean shouldFailWithoutPermission() {
        // True when the extra is absent.
        return (getIntent().getBooleanExtra("cwac_cam2_fail_if_no_permission", true));
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before
        // super.onCreate.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = getWindow();

            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        super.onCreate(savedInstanceState);

        try {
            // A failed camera check calls finish and skips the rest of onCreate.
            checkCameraAvailability(this, shouldFailWithoutPermission());
        } catch (Exception e) {
            finish();
            return;
        }

        if (usesActionBarOverlay()) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

            if (getActionBar() != null) {
                getActionBar().setElevation(0);
            }
        } else if (!shouldShowActionBar()) {
            ActionBar ab = getActionBar();

            if (ab != null) {
                ab.hide();
            }
        }

        // Nothing missing adds the fragment now. With the fail flag off, the missing permissions
        // are requested and handled in onRequestPermissionsResult. With it on, they are logged and
        // the settings dialog is shown without init; a missing CAMERA permission has already ended
        // onCreate in checkCameraAvailability.
        if (needsRuntimePermissions()) {
            String[] missing = getUngrantedPermissions(getRequiredPermissions());

            if (missing.length == 0) {
                init();
            } else if (!shouldFailWithoutPermission()) {
                requestPermissions(missing, 13401);
            } else {
                Logger.logException(new IllegalStateException("We lack the necessary permissions!"));
                showPermissionDialog();
            }
        } else {
            init();
        }
    }

    /**
     * Checks that the device has a camera, that a {@link CameraActivity} is not exported
     * and, when asked for, that the CAMERA permission has been granted.
     *
     * @param ctxt            The context to be checked
     * @param needsPermission True if you need the CAMERA permission, false otherwise
     */

    public static void checkCameraAvailability(Context ctxt, boolean needsPermission) {
        PackageManager pm = ctxt.getPackageManager();

        // Either feature is enough, and only a device with neither fails.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            throw new IllegalStateException("App is running on device that lacks a camera");
        }

        // Throws when the running activity's component is exported, and turns
        // NameNotFoundException into IllegalStateException so callers catch one type.
        if (ctxt instanceof CameraActivity) {
            try {
                ActivityInfo info = pm.getActivityInfo(((CameraActivity) ctxt).getComponentName(), 0);

                if (info.exported) {
                    throw new IllegalStateException("A CameraActivity cannot be exported!");
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Cannot find this activity!", e);
            }
        }

        // The CAMERA check runs only from API 23 on and only when asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && needsPermission) {
            if (ctxt.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                throw new IllegalStateException("We do not have the CAMERA permission");
            }
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only on API 25 and lower is the locale pushed into the override configuration here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            LocaleManager.updateConfiguration(this, overrideConfiguration);
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Reuses a fragment the manager already holds under FRAGMENT_TAG, as after a rotation, and
     * otherwise adds a new one to the content area.
     */
    protected void init() {
        boolean needToAdd = false;
        fragment = (BaseMediaFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        if (fragment == null) {
            needToAdd = true;
            fragment = createFragment();
        }

        if (needToAdd) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The camera key is consumed here, so the system does not also handle it. It does nothing
        // until init has set fragment.
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            if (fragment != null) {
                fragment.onCaptureRequested();
            }

            return true;
        }

        return (super.onKeyUp(keyCode, event));
    }

    /**
     * Empty title; the positive action opens this app's system settings and the negative one
     * closes the activity.
     */
    private void showPermissionDialog() {
        DialogUtils.showConfirmDialog(
                this,
                "",
                getString(R.string.tw_recommend_user_allow_permissions),
                this::openAppSettings,
                this::cancelAndFinish
        );
    }

    private void openAppSettings(View v) {
        AppUtils.openAppSettings(this);
    }

    private void cancelAndFinish(View v) {
        finish();
    }

    /**
     * The request code and results are not read. The permissions are checked again, and any that
     * are still missing cancel and close the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        String[] stillMissing = getUngrantedPermissions(getRequiredPermissions());

        if (stillMissing.length == 0) {
            init();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while stopped are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        if (fragment != null) {
            // A configuration change only hides the fragment, while a real stop pauses its media.
            if (isChangingConfigurations()) {
                fragment.onVisibilityChanged(false);
            } else {
                fragment.pauseMedia();
            }
        }

        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeepImpactEvent event) {
        finish();
    }
}
