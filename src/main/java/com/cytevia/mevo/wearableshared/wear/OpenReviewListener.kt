/*
 * Single-method callback, invoked when an open-review request is received.
 */
package com.cytevia.mevo.wearableshared.wear

interface OpenReviewListener {
  fun onOpenReviewRequestReceived()
}
