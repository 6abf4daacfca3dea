/*
 * Gives each View one coroutine scope, cached in a view tag, whose jobs run on the main dispatcher
 * and are cancelled when the view detaches.
 */
package autodispose

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

private val scopeTagKey = com.innovate.RussianSocial.R.id.tag_key_auto_dispose_scope

/**
 * A tag holding anything other than a CoroutineScope is replaced by a new scope.
 */
fun View.getOrCreateScope() : CoroutineScope =
    when (val scope = getTag(scopeTagKey)) {
        is CoroutineScope -> scope
        else -> AutoDisposeScope(Job() + Dispatchers.Main + createInterceptor())
            .also { setTag(scopeTagKey, it) }
    }
