/*
 * Shows a single-button notice that is inflated from the dialog_random_offer_discount_expired
 * layout through SingleButtonDialogBinding. Its button closes the dialog. Clicks go through a
 * debounced listener that is created with the fragment and attached in createContentView.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.SingleButtonDialogBinding
import app.util.DebouncedClickListener
import com.innovate.RussianSocial.R

class RandomOfferExpiredDialogFragment : BaseDialogFragment() {
    private val clickListener = DismissClickListener()
    private lateinit var binding: SingleButtonDialogBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_random_offer_discount_expired, container, false
        )
        binding.btnAction.setOnClickListener(clickListener)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The !! throws if the fragment has no activity when the dialog is created.
        return Dialog(activity!!, R.style.MediumDialogFragmentStyle)
    }

    private inner class DismissClickListener : DebouncedClickListener(300) {
        override fun onSafeClick(view: View?) {
            // dismissAllowingStateLoss lets the close go ahead even after the state has been
            // saved.
            if (view === binding.btnAction) dismissAllowingStateLoss()
        }
    }
}
