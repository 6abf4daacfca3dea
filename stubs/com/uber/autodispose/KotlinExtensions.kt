// Stands in for AutoDispose's Kotlin extensions (autodispose-ktx), which the registry does not
// serve: only the Completable form the app calls, on the served AutoDispose core.
package com.uber.autodispose

import io.reactivex.Completable

fun Completable.autoDispose(provider: ScopeProvider): CompletableSubscribeProxy =
    this.`as`(AutoDispose.autoDisposable<Any>(provider))
