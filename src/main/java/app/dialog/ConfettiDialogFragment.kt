/*
 * Shows a full-screen celebration dialog with five ConfettiEmitter instances, one per colour. Each
 * emitter streams particles from its own image view into the shared flConfettiContainer.
 * onViewCreated posts startConfetti to the main looper with a 200 ms delay. The emitters are kept
 * in fields so onDismiss can stop them. Dismissal can also open MyFansActivity when the host is
 * PowerAccountActivity tracked as "inbox_msg". A fragment recreated from saved state hands itself
 * to PendingNavigator.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import app.databinding.ConfettiDialogBinding
import app.particles.ConfettiEmitter
import app.util.PendingNavigator
import com.innovate.RussianSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.feedusers.MyFansActivity
import com.mingle.twine.activities.poweraccount.PowerAccountActivity

class ConfettiDialogFragment : BaseDialogFragment() {

    private lateinit var binding: ConfettiDialogBinding

    /**
     * Each emitter stays null until startConfetti runs while attached; that is also what the
     * safe-call stops in onDismiss rely on.
     */
    private var violetConfetti: ConfettiEmitter? = null
    private var greenConfetti: ConfettiEmitter? = null
    private var whiteConfetti: ConfettiEmitter? = null
    private var redConfetti: ConfettiEmitter? = null
    private var yellowConfetti: ConfettiEmitter? = null
    private var handler: Handler? = null
    /**
     * Any exception from building the emitters is printed here instead of escaping the Handler
     * callback on the main thread.
     */
    private val delayedAction: () -> Unit = {
        try {
            startConfetti()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns null when the fragment has no activity. Otherwise it returns an emitter that has
     * already started emitting from the given view, so callers only keep it in order to stop it.
     */
    private fun createConfetti(view: View, container: ViewGroup, maxParticles: Int, drawableRes: Int): ConfettiEmitter? {
        return activity?.let {
            val config = ConfettiEmitter(it, maxParticles, drawableRes, 8000L, container)
                    .setSpeedAndAngleRange(0f, .1f, 0, 0)
                    .setRotationSpeed(144f)
                    .setScaleRange(0.1f, 0.25f)
                    .setAcceleration(1.7e-5f, 90)
            // The emit count equals the particle cap given to the constructor, so each emitter
            // sends out its full allowance.
            config.emit(view, maxParticles, AccelerateInterpolator(.5f))
            config
        }
    }

    private fun startConfetti() {
        activity?.let {
            // The caps are 95, 95, 105, 95 and 100, so the five colours together allow up to 490
            // particles on screen.
            violetConfetti = createConfetti(binding.ivConfettiViolet, binding.flConfettiContainer, 95, R.drawable.tw_ic_confeti_violet)
            greenConfetti = createConfetti(binding.ivConfettiGreen, binding.flConfettiContainer, 95, R.drawable.tw_ic_confeti_green)
            whiteConfetti = createConfetti(binding.ivConfettiWhite, binding.flConfettiContainer, 105, R.drawable.tw_ic_confeti_white)
            redConfetti = createConfetti(binding.ivConfettiRed, binding.flConfettiContainer, 95, R.drawable.tw_ic_confeti_red)
            yellowConfetti = createConfetti(binding.ivConfettiYellow, binding.flConfettiContainer, 100, R.drawable.tw_ic_confeti_yellow)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // A non-null savedInstanceState means the system recreated this fragment, and only in
            // that case is it passed to PendingNavigator with false.
            PendingNavigator.instance.enqueue(this, false)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            Dialog(it, R.style.FullscreenDialogFragmentStyle).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
        } ?: let {
            Dialog(TwineApplication.getInstance(), R.style.FullscreenDialogFragmentStyle)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        when(val activity = activity) {
            is PowerAccountActivity -> {
                // Navigation happens only when the host is PowerAccountActivity and its screen
                // name equals "inbox_msg" exactly. The same tag is passed on to MyFansActivity.
                if (activity.trackingScreenName == "inbox_msg") {
                    this.startActivity(MyFansActivity.newIntent(activity, "inbox_msg"))
                }
            }
        }
        // Any emitter that was never created, for example if dismissed within the first 200 ms, is
        // null and is skipped.
        violetConfetti?.stop()
        greenConfetti?.stop()
        whiteConfetti?.stop()
        yellowConfetti?.stop()
        redConfetti?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        // The delay lets the layout settle before emitters read the positions of the confetti
        // image views.
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed({
            delayedAction.invoke()
        }, 200)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = ConfettiDialogBinding.inflate(inflater, container, false)
        return binding.root
    }
}
