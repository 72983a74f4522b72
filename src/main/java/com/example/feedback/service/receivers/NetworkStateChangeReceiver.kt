/*
 * Receives a broadcast and only logs, at error level, whether isNetworkEnabled reports the network
 * as available; the context and intent are ignored.
 */
package com.example.feedback.service.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.feedback.utils.isNetworkEnabled

class NetworkStateChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("ServiceBR", "From network state Network is enabled: " + isNetworkEnabled())
    }
}
