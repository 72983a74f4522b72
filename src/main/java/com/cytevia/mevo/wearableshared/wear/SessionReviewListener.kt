/*
 * Callback that receives a SessionData payload when session data arrives.
 */
package com.cytevia.mevo.wearableshared.wear

import com.cytevia.mevo.wearableshared.messages.SessionData

interface SessionReviewListener {

  fun onSessionDataReceived(sessionData: SessionData)
}
