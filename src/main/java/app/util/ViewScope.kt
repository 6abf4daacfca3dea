package app.util

import android.view.View
import autodispose.getOrCreateScope
import kotlinx.coroutines.CoroutineScope

/** The coroutines of a view: the AutoDispose scope the view keeps under its tag (autodispose.getOrCreateScope). */
val View.viewScope: CoroutineScope
    get() = getOrCreateScope()
