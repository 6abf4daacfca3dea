/*
 * Shows a reminder dialog whose message holds a gender word and the credit amount from the
 * session's spend-credit rules, along with a confirm button and a checkbox row. newInstance stores
 * the gender as an argument. createContentView inflates the layout, puts one debounced listener on
 * the confirm button and the row, and adds a change listener on the checkbox. onViewCreated then
 * fills in the text. Tapping the row flips the checkbox, and the checkbox's change listener saves
 * the choice into AppPreferences2.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import app.databinding.RemindInfoDialogBinding
import app.session.AppPreferences2
import app.session.UserSession
import app.util.DebouncedClickListener
import com.innovate.RussianSocial.R
import java.util.Locale

class RemindInfoDialogFragment : BaseDialogFragment() {
    private lateinit var binding: RemindInfoDialogBinding
    /**
     * Read once, on first use; a missing argument counts as male.
     */
    private val gender by lazy { arguments?.getString("gender") ?: "male" }
    var onConfirmListener: View.OnClickListener? = null

    companion object {
        @JvmStatic
        fun newInstance(gender: String): RemindInfoDialogFragment {
            return RemindInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("gender", gender)
                }
            }
        }
    }

    private val debouncedClickListener = RemindClickListener()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the user, channel setting or rules are null, the message keeps the text from the
        // layout. Any gender other than male, compared case-insensitively, gets the she string, so
        // "MALE" gives he and "female" gives she.
        UserSession.getInstance().user2?.channelSetting?.spendCreditRules?.let { rules ->
            val genderText = if ("male".equals(gender, true)) {
                getString(R.string.tw_say_hi_confirm_dialog_he)
            } else {
                getString(R.string.tw_say_hi_confirm_dialog_she)
            }
            val content = String.format(
                Locale.US,
                getString(R.string.tw_remind_dialog_title),
                genderText, rules.amount
            )
            binding.tvMessage.text = content
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.dialog_remind_info, container, false
        )
        binding.btnConfirm.setOnClickListener(debouncedClickListener)
        binding.toggleRow.setOnClickListener(debouncedClickListener)
        binding.checkBox.setOnCheckedChangeListener(::onCheckedChange)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.MediumDialogFragmentStyle)
    }

    private inner class RemindClickListener : DebouncedClickListener(300) {
        override fun onSafeClick(view: View?) {
            if (view === binding.btnConfirm) {
                onConfirmListener?.onClick(view)
                dismissAllowingStateLoss()
            } else if (view === binding.toggleRow) {
                toggleCheckBox()
            }
        }
    }

    private fun toggleCheckBox() {
        val checkBox = binding.checkBox
        checkBox.isChecked = !binding.checkBox.isChecked
    }

    private fun onCheckedChange(button: CompoundButton, checked: Boolean) {
        // Nothing is saved while the fragment has no activity.
        activity?.let { AppPreferences2.getInstance().setRemindInfoDontAskEnabled(it, checked) }
    }
}
