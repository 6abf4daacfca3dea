package autodispose

import android.view.View
import kotlin.coroutines.ContinuationInterceptor

/**
 * Create a new interceptor for the given view that calls autoDispose on each new job
 */
fun interceptorFor(view: View) : ContinuationInterceptor =
    AutoDisposeInterceptor(view)

/**
 * Create a new interceptor for view that calls autoDispose on each new job
 */
 fun View.createInterceptor() : ContinuationInterceptor =
    interceptorFor(this)
