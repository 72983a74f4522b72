/*
 * Serializable class with no fields, so its type alone carries the meaning.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

class RunReview() : Serializable
