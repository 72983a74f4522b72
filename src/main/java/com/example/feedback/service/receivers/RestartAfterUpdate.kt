/*
 * Receives a broadcast, logs it, and starts the service again through runService with the
 * receiving context.
 */
package com.example.feedback.service.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.feedback.service.runService

class RestartAfterUpdate: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Log.e("ServiceBR", "restart after update")
        runService(context)
    }
}
