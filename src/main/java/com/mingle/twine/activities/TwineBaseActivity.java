package com.mingle.twine.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.LocaleManager;

/**
 * Base of the app's screens: onCreate hands over to setupContent, and the screen can show a
 * blocking progress spinner.
 */
public abstract class TwineBaseActivity extends AppCompatActivity {

    /** True between onResume and onPause. */
    protected boolean resumed;
    private Dialog progressDialog;

    /** Screens come up in the language the user chose. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent(savedInstanceState);
    }

    /** Sets the layout and wires the screen. */
    protected abstract void setupContent(Bundle savedInstanceState);

    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    public void showProgress(boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(new ProgressBar(this));
        }
        progressDialog.setCancelable(cancelable);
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
        dismissProgress();
        super.onDestroy();
    }

    /** Screens that show no ads override this. */
    protected boolean isAdEnabled() {
        return true;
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
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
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

    /** Every screen hears of a changed power account; a screen whose offer depends on it overrides this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PowerAccountUpdatedEvent event) {
    }
}
