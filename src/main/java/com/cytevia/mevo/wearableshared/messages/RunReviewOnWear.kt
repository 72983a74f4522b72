/*
 * Fieldless serializable message; instances differ only in their class, never in data.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

class RunReviewOnWear() : Serializable
