/*
 * Stateless serializable message, identified only by its class type.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

class PreviousReviewShot() : Serializable
