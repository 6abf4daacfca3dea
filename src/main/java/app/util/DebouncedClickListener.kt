/*
 * Routes view clicks through ThrottleGuard, forwarding a click to onSafeClick only when
 * isThrottled reports false; onClick is final so subclasses cannot skip the check.
 */
package app.util

import android.view.View
import app.click.ThrottleGuard

/**
 * A unified abstract click listener with built-in debounce protection.
 * Subclasses must implement [onSafeClick] instead of the standard onClick.
 */
abstract class DebouncedClickListener(
    intervalMillis: Long
) : ThrottleGuard(intervalMillis), View.OnClickListener {

    final override fun onClick(v: View?) {
        if (!isThrottled()) onSafeClick(v)
    }

    abstract fun onSafeClick(v: View?)
}
