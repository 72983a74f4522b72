/*
 * Serializable holder for the one message string Gson maps from JSON.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UploadFileResponse(
    @SerializedName("message")
    val message: String
): Serializable
