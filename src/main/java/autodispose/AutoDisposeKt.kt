package autodispose

import android.view.View
import kotlinx.coroutines.Job

/**
 * Cancel the given job when the View is detached
 */
 fun View.autoDispose(job : Job) {
    // The listener removes itself on detach, or when the job completes, so each registration
    // cancels the job at most once and leaves no listener behind.
    val canceller = DetachJobCanceller(this, job)
    addOnAttachStateChangeListener(canceller)
    job.invokeOnCompletion(canceller)
}
