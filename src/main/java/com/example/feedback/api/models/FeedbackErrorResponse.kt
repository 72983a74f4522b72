/*
 * Error body pairing a message with optional per-field Errors, null when absent.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeedbackErrorResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("errors")
    val errors: Errors?
) : Serializable
