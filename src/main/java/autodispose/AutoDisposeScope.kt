package autodispose

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scope backed by the given context
 */
class AutoDisposeScope(override val coroutineContext: CoroutineContext) : CoroutineScope
