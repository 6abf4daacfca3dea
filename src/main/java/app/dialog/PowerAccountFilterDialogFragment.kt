/*
 * Shows a dialog with a close button, a cancel button and a button that opens
 * PowerAccountActivity, and each of these buttons dismisses the dialog. The fragment itself is the
 * click listener. createContentView sets it on all three buttons, and onClick tells them apart by
 * reference against the binding.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PowerAccountFilterDialogBinding
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.poweraccount.PowerAccountActivity

class PowerAccountFilterDialogFragment : BaseDialogFragment(), View.OnClickListener {

    override fun onClick(view: View) {
        if (view === binding.btnClose) {
            dismiss()
        } else if (view === binding.btnPowerAccount) {
            // Starting an activity from a fragment that is not attached throws, so the launch is
            // skipped in that case. The dismiss below runs either way.
            if (activity != null && isAdded) {
                startActivity(PowerAccountActivity.createIntent(activity, "filter"))
            }
            dismiss()
        } else if (view === binding.btnCancel) {
            dismiss()
        }
    }

    lateinit var binding: PowerAccountFilterDialogBinding
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.MediumDialogFragmentStyle)
        // The dialog itself is told to ignore back presses and touches outside it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PowerAccountFilterDialogBinding.inflate(inflater, container, false)
        binding.btnClose.setOnClickListener(this)
        binding.btnPowerAccount.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(): PowerAccountFilterDialogFragment {
            return PowerAccountFilterDialogFragment()
        }
    }
}
