/*
 * Declares a suspending contract for sending any object to a message path.
 */
package com.cytevia.mevo.wearableshared.wear.message

interface WearMessageSender {
    suspend fun sendMessage(objectToSend: Any, path: String)
}
