package autodispose

import android.view.View
import kotlinx.coroutines.Job

/**
 * Cancel the given job when the View is detached
 */
 fun View.autoDispose(job : Job) {
    // The listener removes itself on detach, so each registration cancels the job at most once.
    addOnAttachStateChangeListener(DetachJobCanceller(this, job))
}
