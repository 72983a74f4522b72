/*
 * Serializable data class that wraps a single StatusEnum value.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

data class FromMobileRadarStatus(val status: StatusEnum) : Serializable
