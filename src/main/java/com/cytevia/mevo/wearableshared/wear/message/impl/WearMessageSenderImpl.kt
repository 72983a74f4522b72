/*
 * Implements the sender by passing each call, together with the injected Context and
 * MessageClient, to the shared performSendMessage helper.
 */
package com.cytevia.mevo.wearableshared.wear.message.impl

import android.content.Context
import com.cytevia.mevo.wearableshared.utils.performSendMessage
import com.cytevia.mevo.wearableshared.wear.message.WearMessageSender
import com.google.android.gms.wearable.MessageClient

class WearMessageSenderImpl constructor(private val context: Context,
                                        private val messageClient: MessageClient): WearMessageSender {
    override suspend fun sendMessage(objectToSend: Any, path: String) {
        // The helper takes the path before the object, so the two arguments are swapped here.
        performSendMessage(context, messageClient,path, objectToSend)
    }
}
