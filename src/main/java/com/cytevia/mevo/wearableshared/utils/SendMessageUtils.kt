/*
 * Sends one object to every connected Wear node. The node list is fetched with a blocking
 * Tasks.await, so this must run off the main thread, where await throws. The object is
 * re-serialized for each node. The sends complete asynchronously, so the function returns before
 * delivery.
 */
package com.cytevia.mevo.wearableshared.utils

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Wearable

fun performSendMessage(context: Context, messageClient: MessageClient, path: String, objectToSend: Any) {
  try {
    val nodeListTask = Wearable.getNodeClient(context).connectedNodes
    val nodes = Tasks.await(nodeListTask)
    for (node in nodes) {
      // Send a message to each node
      messageClient.sendMessage(node.id, path, convertToBytes(objectToSend))
        .addOnCompleteListener {
          Log.d("PerformSendMessage", "success = ${it.isSuccessful}")
        }
        .addOnFailureListener {
          Log.d("PerformSendMessage", "error = ${it.message}")
        }
        .addOnCanceledListener { Log.d("PerformSendMessage", "Cancel") }
    }
  } catch (exception: Exception) {
    // Any failure is only printed, including a serialization or lookup error, and callers get no
    // signal.
    exception.printStackTrace()
  }
}
