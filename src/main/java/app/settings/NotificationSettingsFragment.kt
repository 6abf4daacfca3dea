/*
 * Shows four notification switches (email, SMS, match, message) and keeps them in step with a view
 * model. createContentView inflates the binding. onViewCreated then injects dependencies, fetches
 * the view model, and seeds each switch from it. Next it tints the switches, and only then
 * registers this fragment as their change listener. After that, every toggle is routed by switch
 * identity to the matching view-model setter.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import androidx.lifecycle.ViewModelProvider
import app.util.AppUtils
import app.databinding.NotificationSettingsBase
import app.di.DaggerActivityComponent
import app.modules.FragmentInjectionModule
import app.base.BaseFragment
import app.viewmodel.NotificationSettingsViewModel
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import javax.inject.Inject

class NotificationSettingsFragment : BaseFragment(), OnCheckedChangeListener {


    private lateinit var binding : NotificationSettingsBase
    private var viewModel: NotificationSettingsViewModel? = null
    @Inject
    lateinit var viewModelProvider: ViewModelProvider

    /**
     * Checks the button against each bound switch by identity and calls its setter. An unknown
     * button, or a null view model, does nothing.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView == binding.emailCheckBox) {
            viewModel?.setEmailNotifications(isChecked)
        } else if (buttonView == binding.smsCheckBox) {
            viewModel?.setSmsNotifications(isChecked)
        } else if (buttonView == binding.matchCheckBox) {
            viewModel?.setMatchNotifications(isChecked)
        } else if (buttonView == binding.messageCheckBox) {
            viewModel?.setMessageNotifications(isChecked)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View {
        // The binding must be assigned here, because onViewCreated reads the lateinit field and
        // would throw if it were unset.
        binding = NotificationSettingsBase.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection has to run before viewModelProvider is read below, otherwise the lateinit
        // field throws UninitializedPropertyAccessException.
        DaggerActivityComponent.builder().component(TwineApplication.getInstance().getAppComponent())
            .build().viewComponent(FragmentInjectionModule(this)).injectProviderField(this)
        viewModel = viewModelProvider.get(NotificationSettingsViewModel::class.java)
        if (viewModel != null) {
            // Seeding happens before listeners are attached, so these setChecked calls do not echo
            // back into the view-model setters.
            binding.emailCheckBox.setChecked(viewModel!!.isEmailNotifications)
            binding.smsCheckBox.setChecked(viewModel!!.isSmsNotifications)
            binding.matchCheckBox.setChecked(viewModel!!.isMatchNotifications)
            binding.messageCheckBox.setChecked(viewModel!!.isMessageNotifications)
        }
        // Each switch is tinted with the primary color resource using the fragment's context.
        AppUtils.tintSwitch(context, binding.emailCheckBox, R.color.tw_primaryColor)
        AppUtils.tintSwitch(context, binding.smsCheckBox, R.color.tw_primaryColor)
        AppUtils.tintSwitch(context, binding.matchCheckBox, R.color.tw_primaryColor)
        AppUtils.tintSwitch(context, binding.messageCheckBox, R.color.tw_primaryColor)
        // Listeners are registered last, so only user toggles after setup reach onCheckedChanged.
        binding.emailCheckBox.setOnCheckedChangeListener(this)
        binding.smsCheckBox.setOnCheckedChangeListener(this)
        binding.matchCheckBox.setOnCheckedChangeListener(this)
        binding.messageCheckBox.setOnCheckedChangeListener(this)
    }

}
