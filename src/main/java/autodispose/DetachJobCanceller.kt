package autodispose

import android.view.View
import kotlinx.coroutines.Job

/**
 * View listener that cancels the job when the view is detached
 */
internal class DetachJobCanceller(private val view : View, private val job : Job) : View.OnAttachStateChangeListener,
    (Throwable?) -> Unit {
    override fun onViewAttachedToWindow(v: View) {
        //not used
    }

    /**
     * Same effect as detaching, so it also works as a completion handler; cancelling a finished
     * job has no effect.
     */
    override fun invoke(cause: Throwable?) {
        view.removeOnAttachStateChangeListener(this)
        job.cancel()
    }

    /**
     * Removing itself first keeps later detaches from cancelling the job again.
     */
    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        job.cancel()
    }
}
