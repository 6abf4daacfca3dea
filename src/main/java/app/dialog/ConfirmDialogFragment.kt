/*
 * Shows a message dialog with one button. The button closes the dialog and then notifies an
 * optional confirm listener, which is set through setConfirmListener. createContentView creates
 * the binding, and onViewCreated relies on it having done so.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.AbstractMessageDialogBinding
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication

class ConfirmDialogFragment : BaseDialogFragment() {
    private lateinit var binding: AbstractMessageDialogBinding
    private var confirmListener: OnConfirmListener? = null
    fun interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * dismissAllowingStateLoss lets a click after the state is saved still close the dialog. The
     * listener is called after the dismissal is requested, and if the listener is null, the click
     * only closes the dialog.
     */
    private fun dismissAndConfirm(view: View) {
        dismissAllowingStateLoss()
        confirmListener?.onConfirm()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let { it ->
            return Dialog(it, R.style.MediumDialogFragmentStyle)
        }
        return Dialog(TwineApplication.getInstance())
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AbstractMessageDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnAction.setOnClickListener { dismissAndConfirm(it) }
    }

    fun setConfirmListener(listener: OnConfirmListener?) {
        confirmListener = listener
    }
}
