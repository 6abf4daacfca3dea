/*
 * Shows a promotional sale dialog that the user cannot close by back press or an outside tap.
 * newInstance stores the colour, banner URL and end date as arguments, and onCreate reads them
 * back. createContentView parses the colour and uses it for the banner placeholder and the button
 * tint. It also starts a CountdownText on the title that dismisses the dialog when time runs out.
 * Clicks are routed to the close action or to the caller's two listeners. The timer is cancelled
 * in onDestroy, and dismissCallback is told about each dismissal.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.databinding.SaleEventCampaignDialogBinding
import app.util.AppUtils
import app.util.CountdownText
import app.util.GlideProvider
import app.util.ThrottledClickListener
import com.innovate.RussianSocial.R
import java.lang.ref.WeakReference

class SaleEventDialogFragment : BaseDialogFragment() {

    private lateinit var binding: SaleEventCampaignDialogBinding
    private lateinit var colorString: String
    private lateinit var bannerUrl: String
    private lateinit var endDate: String
    /**
     * primaryListener, secondaryListener and dismissCallback are plain fields set by the caller
     * and are not restored when the fragment is recreated.
     */
    var primaryListener: View.OnClickListener? = null
    var secondaryListener: View.OnClickListener? = null
    var dismissCallback: DismissCallback? = null
    /**
     * This is assigned only by startCountDown, which createContentView calls.
     */
    private lateinit var saleEventCountDownHelper: CountdownText

    interface DismissCallback {
        fun onDismiss()
    }

    private val clickHandler: ThrottledClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View) {
            // Only ivClose dismisses on its own. The continue button and description just forward
            // the click, so closing after them is left to the listeners.
            when (v) {
                binding.ivClose -> dismiss()
                binding.buttonContinue -> primaryListener?.onClick(v)
                binding.tvDescription -> secondaryListener?.onClick(v)

            }
        }
    }

    private fun startCountDown(endDate: String) {
        // A weak reference keeps the countdown from holding the context alive after the fragment
        // goes away.
        val contextWeakReference: WeakReference<Context?> = WeakReference(context)
        val countdownListener: CountdownText.CountdownListener = object : CountdownText.CountdownListener {
            override fun onFinished() {
                dismiss()
            }

        }
        // CountdownText writes into tvTitle using the "sale ends in" string and the end date from
        // the arguments.
        saleEventCountDownHelper = CountdownText(contextWeakReference, endDate, countdownListener, binding.tvTitle, getString(R.string.tw_sale_event_sale_ends_in))
        saleEventCountDownHelper.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields an empty string. An empty colour then fails to parse and falls
            // back to the primary colour.
            colorString = it.getString("event_color", "")
            bannerUrl = it.getString("banner_url", "")
            // With no arguments bundle at all, the fragment dismisses itself immediately.
            endDate = it.getString("end_date", "")
        } ?: dismiss()
    }

    /**
     * For example, "#FF0000" gives opaque red, while "" or "blue-ish" throws and returns
     * R.color.tw_primaryColor.
     */
    private fun parseColorOrDefault(context: Context, color: String): Int {
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            e.printStackTrace()
            ContextCompat.getColor(context, R.color.tw_primaryColor)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireActivity throws if the fragment is not attached. With cancel turned off, this
        // class dismisses only from ivClose, a finished countdown or missing arguments.
        val dialog = Dialog(requireActivity(), R.style.DialogFragmentStyle)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the timer from calling dismiss() on a destroyed fragment.
        saleEventCountDownHelper.cancelTimer()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.onDismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SaleEventCampaignDialogBinding.inflate(inflater, container, false)
        val context = requireContext()
        val color = parseColorOrDefault(context, colorString)

        // The event colour also serves as the placeholder and error image, so a slow or failed
        // banner load still shows the brand colour.
        GlideProvider.with(binding.ivSaleImage.context).load(bannerUrl).placeholder(ColorDrawable(color)).error(ColorDrawable(color)).centerCrop().also {
            it.into(binding.ivSaleImage)
        }

        val buttonBackground = ContextCompat.getDrawable(binding.buttonContinue.context, R.drawable.tw_dialog_primary_button_background)
        AppUtils.tintDrawable(color, buttonBackground)
        binding.buttonContinue.background = buttonBackground
        startCountDown(endDate)

        val spannableString = SpannableString(getString(R.string.tw_sale_event_show_tomorrow))
        // The span covers the whole text, from index 0 to its length, with no flags.
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        binding.tvDescription.text = spannableString

        binding.ivClose.setOnClickListener(clickHandler)
        binding.buttonContinue.setOnClickListener(clickHandler)
        binding.tvDescription.setOnClickListener(clickHandler)

        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(colorString: String, bannerUrl: String, endDate: String): SaleEventDialogFragment {
            return SaleEventDialogFragment().also {
                val args = Bundle()
                // These keys must match the ones read in onCreate.
                args.putString("event_color", colorString)
                args.putString("banner_url", bannerUrl)
                args.putString("end_date", endDate)
                it.arguments = args
            }
        }
    }
}
