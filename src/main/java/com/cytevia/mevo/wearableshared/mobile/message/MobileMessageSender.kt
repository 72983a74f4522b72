/*
 * Suspending send of any object on a message path; encoding is left to implementations.
 */
package com.cytevia.mevo.wearableshared.mobile.message

interface MobileMessageSender {
    suspend fun sendMessage(objectToSend: Any, path: String)
}
