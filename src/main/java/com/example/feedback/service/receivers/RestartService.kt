/*
 * Receives a broadcast and only writes a log line; the service is not started and nothing else is
 * done.
 */
package com.example.feedback.service.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class RestartService : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Log.e("ServiceBR", "RestartService")
    }
}
