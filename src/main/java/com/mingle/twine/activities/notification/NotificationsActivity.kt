/*
 * Shows a NotificationsFragment under a toolbar with a mark-all-read button whose enabled state
 * and tint follow the view model's hasUnread value. setupContent sets the layout and toolbar and
 * injects the ViewModelProvider through a Dagger component built from the application component.
 * It then obtains and observes the view model before attaching the fragment and the click
 * listener. A tap on the button calls markAllRead on the view model.
 */
package com.mingle.twine.activities.notification

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.TwineBaseActivity
import app.di.DaggerActivityComponent
import app.databinding.NotificationsBinding
import javax.inject.Inject
import app.modules.ActivityModule
import app.notifications.NotificationsFragment
import colors.ColorUtils
import app.util.DebouncedClickListener
import app.viewmodel.NotificationsViewModel

class NotificationsActivity : TwineBaseActivity() {
    private lateinit var binding: NotificationsBinding
    private var notificationsFragment: NotificationsFragment? = null
    private var viewModel: NotificationsViewModel? = null

    @Inject
    lateinit var viewModelProvider: ViewModelProvider

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * Enabled uses the full navigation icon color; disabled tints the same color at 0.4f alpha
     * through ColorUtils.withAlpha, so the button looks dimmed and, being disabled, does not
     * deliver clicks.
     */
    private fun updateNavigationIcon(enable: Boolean) {
        if (enable) {
            binding.markAllReadButton.isEnabled = true
            binding.markAllReadButton.setColorFilter(
                ContextCompat.getColor(this, R.color.tw_navigationIconColor),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.markAllReadButton.isEnabled = false
            binding.markAllReadButton.setColorFilter(
                ColorUtils.withAlpha(
                    ContextCompat.getColor(this, R.color.tw_navigationIconColor),
                    0.4f
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }

    override fun setupContent(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notifications)
        setupToolbar()
        // Injection must come before the next line, since reading the lateinit viewModelProvider
        // earlier throws UninitializedPropertyAccessException.
        DaggerActivityComponent.builder().component(TwineApplication.getInstance().appComponent).build().activityComponent(ActivityModule(this)).injectNotifications(this)
        viewModel = viewModelProvider.get(NotificationsViewModel::class.java)
        // The unread value drives the button state directly: true enables it, false disables it,
        // and null leaves it unchanged.
        viewModel?.hasUnread?.let { it.observe(this) { enabled ->
            if (enabled != null) {
                updateNavigationIcon(enabled)
            }
        } }
        // After recreation the fragment manager has already restored the fragment under its tag;
        // the safe cast yields null if the tag is missing or holds another type, and the check
        // below then adds a fresh one.
        if (bundle != null) {
            notificationsFragment =
                supportFragmentManager.findFragmentByTag(NotificationsFragment::class.java.simpleName) as? NotificationsFragment
        }
        if (notificationsFragment == null) {
            notificationsFragment = NotificationsFragment()
            supportFragmentManager.beginTransaction().add(R.id.layoutContent, notificationsFragment!!, NotificationsFragment::class.java.simpleName).commit()
        }
        binding.markAllReadButton.setOnClickListener(clickListener)
    }

    /**
     * Initialized during construction, before setupContent runs, so it is non-null when attached;
     * the identity check ignores any other view it is set on.
     */
    private val clickListener: DebouncedClickListener = object : DebouncedClickListener(300L) {
        override fun onSafeClick(v: View?) {
            if (v === binding.markAllReadButton) {
                viewModel?.markAllRead()
            }
        }
    }
}
