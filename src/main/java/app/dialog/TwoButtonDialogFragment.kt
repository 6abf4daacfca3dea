/*
 * Shows a confirm/cancel dialog. createContentView inflates TwoButtonDialogBinding on a
 * transparent window background. onViewCreated gives both buttons one shared click listener, which
 * needs the binding to be assigned already. Cancel only dismisses. Confirm first calls the
 * optional callback and then dismisses.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.TwoButtonDialogBinding
import app.util.ThrottledClickListener
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication

class TwoButtonDialogFragment : BaseDialogFragment() {

    private lateinit var binding: TwoButtonDialogBinding
    /**
     * This is set by the caller after newInstance. It is not part of the arguments, so after
     * recreation it is null and confirm just dismisses.
     */
    var callback: ActionCallback? = null

    interface ActionCallback {
        fun onConfirm()
    }

    private val clickListener: ThrottledClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            // Views are matched by identity, so clicks from any other view do nothing.
            if (v == binding.btnCancel) {
                dismiss()
            } else if (v == binding.btnConfirm) {
                // The callback runs before dismiss(), so it sees the fragment still attached.
                callback?.onConfirm()
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        // Without an attached activity, this falls back to the application context and the default
        // dialog theme.
        return if (activity != null) Dialog(activity, R.style.MediumDialogFragmentStyle) else Dialog(TwineApplication.getInstance())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnConfirm.setOnClickListener(clickListener)
        binding.btnCancel.setOnClickListener(clickListener)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TwoButtonDialogBinding.inflate(inflater, container, false)
        // The safe calls skip this when no dialog exists yet.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(): TwoButtonDialogFragment {
            val dialog = TwoButtonDialogFragment()
            // Cancelable, so back press closes the dialog without calling onConfirm.
            dialog.isCancelable = true
            return dialog
        }
    }
}
