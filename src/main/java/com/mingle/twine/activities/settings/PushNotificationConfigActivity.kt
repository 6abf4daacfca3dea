/*
 * Edits push-notification settings. setupContent injects dependencies, gets
 * NotificationSettingsViewModel and observes it, then attaches NotificationSettingsFragment. The
 * view model drives the screen. Its changed-settings flag shows or hides the Save menu item, and
 * its saving flag shows or dismisses progress. Its error stream either shows an error dialog or
 * closes the activity. Tapping Save calls saveSettings on the view model.
 */
package com.mingle.twine.activities.settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.modules.ActivityModule
import app.di.DaggerActivityComponent
import app.settings.NotificationSettingsFragment
import app.util.DialogUtils
import app.viewmodel.NotificationSettingsViewModel
import app.databinding.ToolbarLayoutBinding
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.TwineBaseActivity
import javax.inject.Inject

class PushNotificationConfigActivity : TwineBaseActivity() {

    private lateinit var binding: ToolbarLayoutBinding

    private var viewModel: NotificationSettingsViewModel? = null
    private var settingsFragment: NotificationSettingsFragment? = null
    private var saveMenuItem: MenuItem? = null

    @Inject
    lateinit var viewModelProvider: ViewModelProvider

    override fun setupContent(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_push_notification_config)
        setupToolbar()

        // Injection has to happen before the viewModelProvider read below, because reading an
        // unset lateinit property throws.
        val builder = DaggerActivityComponent.builder()
                .component(TwineApplication.getInstance().appComponent)
        builder.build().activityComponent(ActivityModule(this)).injectPushNotificationConfig(this)

        viewModel = viewModelProvider[NotificationSettingsViewModel::class.java].apply {
            // saveMenuItem is null until the options menu exists, so this update can be missed.
            // onCreateOptionsMenu reads the current value to cover that case.
            settingsChangedData.observe(this@PushNotificationConfigActivity) { changed -> saveMenuItem?.isVisible = changed == true }

            errorData.observe(this@PushNotificationConfigActivity) {
                // A non-null value is treated as a failure, and the screen stays open. Null means
                // the save succeeded, and the activity finishes.
                if (it != null) { // Error
                    DialogUtils.showTextInputDialog(currentActivity, getString(R.string.tw_error), getString(R.string.tw_error_unknown), null)
                } else { // Success
                    finish()
                }
            }

            savingData.observe(this@PushNotificationConfigActivity) {
                if (it == true) {
                    showProgress(false)
                } else {
                    dismissProgress()
                }
            }
        }

        var fragment: NotificationSettingsFragment? = null
        // A fresh start has no restored fragments, so the lookup only runs when state is being
        // restored. A fragment found this way is reused rather than added twice.
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentByTag(NotificationSettingsFragment::class.java.simpleName) as? NotificationSettingsFragment
        }

        if (fragment == null) {
            fragment = NotificationSettingsFragment()
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment, NotificationSettingsFragment::class.java.simpleName)
                    .commit()
        }

        settingsFragment = fragment
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.tw_activity_account_setting, menu)
        saveMenuItem = menu.findItem(R.id.action_save)?.apply {
            // Initial visibility follows the view model. A null or false value counts as
            // unchanged.
            isVisible = viewModel?.settingsChangedData?.value == true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            // The superclass result is still returned after Save is handled.
            viewModel?.saveSettings()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }
}
