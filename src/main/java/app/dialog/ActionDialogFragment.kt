/*
 * Shows a one-button dialog whose layout comes from ChangePasswordSuccessBinding.
 * createContentView inflates the binding and makes the window background transparent.
 * onViewCreated then attaches the click handler, so the binding must be assigned first or the
 * lateinit read throws. Tapping btnDone calls the optional listener and then dismisses the dialog.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ChangePasswordSuccessBinding
import app.util.ThrottledClickListener
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication

class ActionDialogFragment : BaseDialogFragment() {

    private lateinit var binding: ChangePasswordSuccessBinding
    /**
     * This is a plain field set by the caller, not an argument, so a fragment rebuilt by the
     * framework starts with it null and the tap only dismisses.
     */
    var listener: ClickCallback? = null

    interface ClickCallback {
        fun onClick()
    }

    private val clickHandler: ThrottledClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            // Views are compared by identity, so only btnDone reacts, and the listener runs before
            // dismiss().
            if (v == binding.btnDone) {
                listener?.onClick()
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        // With no attached activity, the application context and the default dialog theme are used
        // instead of MediumDialogFragmentStyle.
        return if (activity != null) Dialog(activity, R.style.MediumDialogFragmentStyle) else Dialog(TwineApplication.getInstance())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnDone.setOnClickListener(clickHandler)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ChangePasswordSuccessBinding.inflate(inflater, container, false)
        // If no dialog exists yet, the safe calls skip this and the background stays as the theme
        // sets it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    companion object {
        fun newInstance(): ActionDialogFragment {
            val dialog = ActionDialogFragment()
            dialog.isCancelable = true
            return dialog
        }
    }

}
