package autodispose

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Continuation interceptor that ties the job of each intercepted continuation to the view via autoDispose
 */
internal class AutoDisposeInterceptor(private val view: View) : ContinuationInterceptor {
    /**
     * Sharing the key with dispatchers means a context holds either this interceptor or a
     * dispatcher, whichever was added last.
     */
    override val key: CoroutineContext.Key<*>
        get() = ContinuationInterceptor

    /**
     * Each call registers another detach listener, so one job may be tied to the view several
     * times.
     */
    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> {
        // Continuations whose context has no Job are tied to nothing.
        continuation.context[Job]?.let(view::autoDispose)
        // Taking the dispatcher's key, it dispatches as the main dispatcher it replaces.
        return Dispatchers.Main.interceptContinuation(continuation)
    }

    override fun releaseInterceptedContinuation(continuation: Continuation<*>) =
        Dispatchers.Main.releaseInterceptedContinuation(continuation)
}
