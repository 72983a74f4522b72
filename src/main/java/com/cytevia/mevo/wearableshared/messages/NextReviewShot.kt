/*
 * Serializable class with no state; only its type matters to a receiver.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

class NextReviewShot() : Serializable
