/*
 * Dialog fragment driven by one string argument, which newInstance stores in the arguments Bundle
 * and onCreate reads back. When the content view is built, the binding is inflated first, then a
 * CountdownText counts toward that string on the title view and dismisses the dialog when it
 * finishes. The icon and confirm button share one throttled listener that dismisses with state
 * loss allowed, and onDestroy cancels the countdown timer.
 */
package app.profile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PreventUploadDialogBinding
import app.dialog.BaseDialogFragment
import app.util.CountdownText
import app.util.ThrottledClickListener
import com.innovate.RussianSocial.R
import java.lang.ref.WeakReference

class UploadBlockInfo: BaseDialogFragment(){

    private lateinit var preventUploadingMediaUntil: String

    private lateinit var binding: PreventUploadDialogBinding
    private lateinit var textCountDownHelper: CountdownText

    companion object {
        @JvmStatic
        fun newInstance(preventUploadingMediaUntil: String) = UploadBlockInfo().apply {
            arguments = Bundle().apply {
                putString("prevent_uploading_media_until", preventUploadingMediaUntil)
            }
        }
    }

    /**
     * Starts count down timer
     *
     * @param dateString to count to
     */
    private fun startCountDown(dateString: String) {
        // The context goes in through a WeakReference, so the countdown helper does not hold it
        // strongly.
        textCountDownHelper = CountdownText(
            WeakReference(context), dateString,
            object : CountdownText.CountdownListener {
                override fun onFinished() {
                    dismiss()
                }
            }, binding.titleView
        )
        textCountDownHelper.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A Bundle without the key yields an empty string, which is then passed to
            // CountdownText as the target.
            preventUploadingMediaUntil = it.getString("prevent_uploading_media_until", "")
        } ?: dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.DialogFragmentStyle).apply{
            setCancelable(false)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        textCountDownHelper.cancelTimer()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PreventUploadDialogBinding.inflate(inflater, container, false)
        // This must follow the inflate call, because startCountDown reads binding.titleView and
        // binding is lateinit.
        startCountDown(preventUploadingMediaUntil)

        binding.iconView.setOnClickListener(clickListener)
        binding.confirmButton.setOnClickListener(clickListener)
        return binding.root
    }

    /**
     * Created with the fragment but it reads binding only when a click arrives, which is after
     * createContentView has set it.
     */
    private val clickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View) {
            when (v) {
                binding.iconView,
                binding.confirmButton -> dismissAllowingStateLoss()
            }
        }
    }
}
