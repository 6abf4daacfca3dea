/*
 * Ties a local broadcast receiver to a lifecycle owner: it is registered on every resume and
 * unregistered on every pause, so it receives broadcasts only between those events.
 */
package com.mingle.twine.models

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mingle.twine.TwineApplication

class LocalReceiverLifecycleAware(private val context: Context, private val receiverWrapper: ReceiverWrapper) : LifecycleEventObserver {
    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiverWrapper.receiver, receiverWrapper.filter)
        // Runs after registration so anything resent can already reach the receiver; the call is
        // skipped when realtimeClient is null.
        TwineApplication.getInstance().realtimeClient?.resendPendingIntents()
    }

    private fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverWrapper.receiver)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> registerReceiver()
            Lifecycle.Event.ON_PAUSE -> unregisterReceiver()
            else -> {
            }
        }
    }

    /**
     * Bundles the receiver with its filter so registration and unregistration use the same
     * receiver instance.
     */
    data class ReceiverWrapper(val receiver: BroadcastReceiver, val filter: IntentFilter)
}
