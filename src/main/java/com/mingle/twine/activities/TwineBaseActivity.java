package com.mingle.twine.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate hands over to setupContent, and the screen can show a
 * blocking progress spinner.
 */
public abstract class TwineBaseActivity extends AppCompatActivity {

    /** True between onResume and onPause. */
    protected boolean resumed;
    private Dialog progressDialog;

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
}
