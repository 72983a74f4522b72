/*
 * Empty serializable class: it has no fields, so only its type carries meaning.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

class CloseReviewOnWear : Serializable
