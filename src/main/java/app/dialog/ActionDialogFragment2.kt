/*
 * Shows a two-button dialog in which the action button notifies an outside listener and then
 * closes the dialog, and the cancel button only closes it. onCreateDialog builds the Dialog,
 * createContentView inflates the binding, and onViewCreated wires both buttons, so the binding
 * exists before it is used. Both buttons share one throttled listener, which tells them apart by
 * reference.
 */
package app.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ActionDialogBinding
import app.util.ThrottledClickListener
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication

class ActionDialogFragment2 : BaseDialogFragment() {
    private lateinit var binding: ActionDialogBinding
    /**
     * Set by the caller; when it is null, the action button just closes the dialog.
     */
    var listener: OnActionListener? = null
    private val clickListener = ActionClickListener()

    companion object {
        @JvmStatic
        fun newInstance(): ActionDialogFragment2 {
            return ActionDialogFragment2().apply {
                isCancelable = true
            }
        }
    }

    /**
     * With no attached activity, the dialog falls back to the application context and the default
     * theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let { it ->
            return Dialog(it, R.style.MediumDialogFragmentStyle)
        }
        return Dialog(TwineApplication.getInstance())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnAction.setOnClickListener(clickListener)
        binding.btnCancel.setOnClickListener(clickListener)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActionDialogBinding.inflate(inflater, container, false)
        val dialog = dialog
        // The window can only be reached once a dialog has been created. Otherwise the background
        // stays as the theme sets it.
        if (dialog != null) {
            val window = dialog.window
            // Transparent window background
            window?.setBackgroundDrawable(ColorDrawable(0))
        }
        return binding.root
    }

    interface OnActionListener {
        fun onAction()
    }

    private inner class ActionClickListener : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            if (view === binding.btnCancel) {
                dismiss()
            } else if (view === binding.btnAction) {
                listener?.onAction()
                dismiss()
            }
        }
    }
}
