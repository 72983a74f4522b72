/*
 * Single-method callback, invoked when a close-review request is received.
 */
package com.cytevia.mevo.wearableshared.wear

interface CloseReviewListener {

  fun onCloseReviewRequestReceived()
}
