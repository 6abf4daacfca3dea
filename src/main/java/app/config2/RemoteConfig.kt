/*
 * Small helpers for building f_2 settings and getting the default FirebaseRemoteConfig instance.
 */
package app.config2

import b8.a_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.remoteconfig.f_2

fun remoteConfigSettings(init: f_2.b_2.() -> Unit): f_2 =
    f_2.b_2().apply(init).c()

/**
 * The receiver is unused; the result is always FirebaseRemoteConfig.getInstance().
 */
fun a_2.remoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
