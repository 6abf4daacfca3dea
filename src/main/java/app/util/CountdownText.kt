/*
 * Runs a one-second countdown toward a UTC end time, writing the remaining days, hours, minutes
 * and seconds into a TextView and notifying a listener when time runs out. start parses the end
 * time and either launches a CountdownTick or reports completion at once. Each tick renders its
 * text through formatRemaining, and the finish path goes through notifyFinished. The context is
 * held weakly and checked before starting or notifying, and the one live timer is kept in timer so
 * cancelTimer can stop it.
 */
package app.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.innovate.RussianSocial.R
import java.lang.ref.WeakReference
import java.util.Date

class CountdownText(
    wrContext: WeakReference<out Context?>,
    private val endDate: String,
    private val callBack: CountdownListener,
    private val targetView: TextView?,
    private val textFormat: String? = null
) {

    private val contextRef: WeakReference<out Context?> = wrContext
    private var timer: CountDownTimer? = null

    /**
     * Fires onTick every 1000 ms until milliSecondsCountDown elapses; any exception while updating
     * the view or notifying cancels this timer.
     */
    inner class CountdownTick(milliSecondsCountDown: Long, private val subContext: Context) :
        CountDownTimer(milliSecondsCountDown, 1000) {

        override fun onFinish() {
            try {
                notifyFinished()
            } catch (e: Exception) {
                cancel()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            try {
                if (!textFormat.isNullOrEmpty()) {
                    // textFormat is used as a format pattern whose single argument is the rendered
                    // remaining time.
                    targetView?.text = textFormat.format(formatRemaining(subContext, millisUntilFinished))
                } else {
                    targetView?.text = formatRemaining(subContext, millisUntilFinished)
                }
            } catch (e: Exception) {
                cancel()
            }
        }
    }

    interface CountdownListener {
        fun onFinished()
    }

    private fun notifyFinished() {
        // Completion is dropped once the weak context has been cleared.
        if (contextRef.get() != null) {
            callBack.onFinished()
        }
    }

    private fun formatRemaining(subContext: Context, remainingTime: Long): String {
        val millisToSec = 1000
        val millisToMin = millisToSec * 60
        val millisToHour = millisToMin * 60
        val millisToDay = millisToHour * 24

        // Negative remaining time renders as all zeros; for example 90061000 ms gives day 1, hour
        // 1, minute 1 and second 1, and so picks the long format with days.
        val day = if (remainingTime < 0) 0L else remainingTime / millisToDay
        val hr = if (remainingTime < 0) 0L else remainingTime / millisToHour % 24
        val min = if (remainingTime < 0) 0L else remainingTime / millisToMin % 60
        val sec = if (remainingTime < 0) 0L else remainingTime / millisToSec % 60

        val dayString = day.toString()
        // Only hours, minutes and seconds below 10 pass through tw_time_holder; the day count is
        // never padded.
        val hrString = if (hr < 10) String.format(subContext.getString(R.string.tw_time_holder), hr) else hr.toString()
        val minString = if (min < 10) String.format(subContext.getString(R.string.tw_time_holder), min) else min.toString()
        val secString = if (sec < 10) String.format(subContext.getString(R.string.tw_time_holder), sec) else sec.toString()

        return if (day > 0) {
            subContext.getString(R.string.tw_time_count_down, dayString, hrString, minString, secString)
        } else {
            subContext.getString(R.string.tw_time_count_down_short, hrString, minString, secString)
        }
    }

    private fun startTimer(remainingMillis: Long) {
        contextRef.get()?.let { subContext ->
            timer?.cancel()
            timer = CountdownTick(remainingMillis, subContext).start()
        }
    }

    fun start() {
        val currentTime = Date()
        val parsedEndTime = DateUtils2.parseUtcDate(endDate)

        if (parsedEndTime != null) {
            val remainingMillis = parsedEndTime.time - currentTime.time
            // An end time already reached, or one that cannot be parsed, reports completion
            // without starting a timer.
            if (remainingMillis > 0) {
                startTimer(remainingMillis)
            } else {
                notifyFinished()
            }
        } else {
            notifyFinished()
        }
    }

    fun cancelTimer() {
        timer?.cancel()
    }
}
