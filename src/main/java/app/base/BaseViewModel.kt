/*
 * A view model that serves as its own AutoDispose scope. Streams bound with autoDispose(this) end
 * when the model is cleared.
 */
package app.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.uber.autodispose.ScopeProvider
import io.reactivex.CompletableSource
import io.reactivex.subjects.CompletableSubject

/**
 * View model whose subscriptions (autoDispose(this)) end when it is cleared.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application), ScopeProvider {
    private val cleared = CompletableSubject.create()

    override fun requestScope(): CompletableSource = cleared

    override fun onCleared() {
        // A completed CompletableSubject also signals later subscribers, so anything bound after
        // clearing is disposed at once.
        cleared.onComplete()
    }
}
