/*
 * Paired callbacks that are notified when a phone session starts and ends.
 */
package com.cytevia.mevo.wearableshared.wear

interface SessionOnPhoneListener {

  fun onSessionOnPhoneStart()
  fun onSessionOnPhoneEnd()
}
