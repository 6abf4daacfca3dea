/*
 * Hosts DiscoveryFilterFragment with a toolbar Save action backed by SearchPreferencesViewModel.
 * The view model decides when Save is visible, shows a progress overlay while saving, and reports
 * the outcome through its error stream. Because the menu may be built before or after the canSave
 * value arrives, both the observer and onCreateOptionsMenu set the item's visibility.
 */
package com.mingle.twine.activities.feedusers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;

import app.di.DaggerActivityComponent;
import app.fans.DiscoveryFilterFragment;
import app.modules.ActivityModule;
import app.util.AppUtils;
import app.viewmodel.SearchPreferencesViewModel;

/**
 * The discovery filter (DiscoveryFilterFragment); Save sends the changed preferences and closes the
 * screen once the server has them.
 */
public class FeedFilterActivity extends TwineBaseActivity {
    /**
     * Package-private so FeedFilterBinder can set it; it must be set by the injection in
     * setupContent before the view model is read.
     */
    ViewModelProvider viewModelProvider;
    private SearchPreferencesViewModel viewModel;
    private MenuItem saveMenuItem;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_filter);
        // the Save item shows in the screen's toolbar
        setSupportActionBar(findViewById(R.id.toolbar));
        DaggerActivityComponent.builder().component(TwineApplication.getInstance().getAppComponent())
                .build().activityComponent(new ActivityModule(this)).injectFeedFilter(this);
        viewModel = viewModelProvider.get(SearchPreferencesViewModel.class);
        // The menu may not exist yet; onCreateOptionsMenu then reads the current value itself.
        viewModel.getCanSave().observe(this, canSave -> {
            if (saveMenuItem != null) {
                saveMenuItem.setVisible(canSave == Boolean.TRUE);
            }
        });
        viewModel.getLoading().observe(this, loading -> {
            if (loading == Boolean.TRUE) {
                showProgress(false);
            } else {
                dismissProgress();
            }
        });
        // a null error is a finished save
        viewModel.getErrors().observe(this, error -> {
            if (error != null) {
                AppUtils.showHttpError(this, error);
            } else {
                finish();
            }
        });
        // Added only on first creation; after a recreation the FragmentManager restores it, and
        // adding it again would stack a second filter.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new DiscoveryFilterFragment(), DiscoveryFilterFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tw_activity_account_setting, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // A null viewModel or a null or false canSave starts the item hidden.
        saveMenuItem.setVisible(viewModel != null && viewModel.getCanSave().getValue() == Boolean.TRUE);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            viewModel.saveUser();
        }
        return super.onOptionsItemSelected(item);
    }
}
