package app.util

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.WeakHashMap

private val scopes = WeakHashMap<View, CoroutineScope>()

/** The coroutines of a view: one scope per view, cancelled when the view leaves its window. */
val View.viewScope: CoroutineScope
    get() = scopes.getOrPut(this) {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                scopes.remove(v)
                scope.cancel()
            }
        })
        scope
    }
