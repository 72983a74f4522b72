/*
 * Implements MobileMessageSender by passing each object and path to performSendMessage, which
 * serializes it and sends it to the connected Wear nodes through the injected MessageClient.
 */
package com.cytevia.mevo.wearableshared.mobile.message.impl

import android.content.Context
import com.cytevia.mevo.wearableshared.mobile.message.MobileMessageSender
import com.cytevia.mevo.wearableshared.utils.performSendMessage
import com.google.android.gms.wearable.MessageClient

class MobileMessageSenderImpl(
  private val context: Context,
  private val messageClient: MessageClient,
) : MobileMessageSender {

  override suspend fun sendMessage(objectToSend: Any, path: String) {
    performSendMessage(context, messageClient, path, objectToSend)
  }
}
