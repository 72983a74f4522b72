/*
 * Callback that is passed the new shot number when it changes.
 */
package com.cytevia.mevo.wearableshared.wear

interface ShotNumberListener {

  fun onShotNumberChanged(number: Int)
}
